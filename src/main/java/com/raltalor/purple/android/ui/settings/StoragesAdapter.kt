/*
 * Supplies spinner rows that describe storage locations, each with a label and an optional usage
 * line. Items live in the adapter's own list, which the add, addAll, clear, getItem and getCount
 * overrides read and write instead of ArrayAdapter's internal list. None of them calls
 * notifyDataSetChanged, so a bound spinner sees changes only after that is called. getView and
 * getDropDownView inflate their own layouts when no view is recycled, attach a StorageHolder as
 * the tag, and share bindView to fill it.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.raltalor.purple.android.content.manager.database.StorageType
import res.R

class StoragesAdapter(context: Context) :
    ArrayAdapter<StorageUsageInfo>(context, android.R.layout.simple_spinner_dropdown_item) {

    /**
     * Keeps the row's text views in the view tag so that rebinding a recycled row skips the
     * lookups; the subtitle view may be missing from a layout.
     */
    class StorageHolder(val view: View) {

        val titleView: TextView = view.findViewById(R.id.text1)

        val subtitleView = view.findViewById<TextView?>(R.id.text2)

    }

    private val items: MutableList<StorageUsageInfo> = mutableListOf()

    @LayoutRes
    var itemLayoutRes: Int = R.layout.storage_spinner_item

    @LayoutRes
    var dropDownLayoutRes: Int = R.layout.storage_spinner_dropdown_item

    override fun addAll(collection: Collection<StorageUsageInfo>) {
        this.items.addAll(collection)
    }

    /**
     * The vararg arrives as an array, so it is turned into a list before it is added.
     */
    override fun addAll(vararg newItems: StorageUsageInfo) {
        this.items.addAll(newItems.toList())
    }

    /**
     * Null items are dropped rather than stored.
     */
    override fun add(item: StorageUsageInfo?) {
        item?.let { this.items.add(it) }
    }

    override fun clear() {
        this.items.clear()
    }

    override fun getItem(position: Int): StorageUsageInfo {
        return items[position]
    }

    /**
     * Returns the live list, so any edit made through it changes the adapter's contents directly.
     */
    fun getItems(): MutableList<StorageUsageInfo> {
        return this.items
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView must carry a StorageHolder tag, because bindView casts the tag
        // without a check.
        val view = convertView ?: createDropDownView(parent)
        val item = items[position]
        bindView(view, item)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: createView(parent)
        val item = items[position]
        bindView(view, item)
        return view
    }

    /**
     * Overridden so that a layout set this way is the one that createDropDownView inflates.
     */
    override fun setDropDownViewResource(resId: Int) {
        dropDownLayoutRes = resId
    }

    private fun bindView(view: View, item: StorageUsageInfo) {
        val holder = view.tag as StorageHolder

        holder.titleView.text = getStorageLabel(item)

        // The plural form is chosen by issueCount, so one issue and several issues can read
        // differently. The format arguments are the count, then usage, free space and total space
        // as formatted bytes.
        holder.subtitleView?.let {
            it.text = context.resources.getQuantityString(
                R.plurals.storage_usage_info, item.issueCount,
                item.issueCount,
                item.issueUsage.formatBytes(),
                item.freeSpace.formatBytes(),
                item.totalSpace.formatBytes()
            )
        }
    }

    private fun createDropDownView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(dropDownLayoutRes, parent, false).apply {
            tag = StorageHolder(this)
        }
    }

    private fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(itemLayoutRes, parent, false).apply {
            tag = StorageHolder(this)
        }
    }

    private fun getStorageLabel(item: StorageUsageInfo): CharSequence {
        // With no else branch, this when must cover every StorageType value to compile.
        return when (item.storage.type) {
            StorageType.INTERNAL -> context.getString(R.string.storage_internal)
            StorageType.EXTERNAL -> {
                // The index is a 1-based position among external storages only. For items
                // [internal, external A, external B], B gets 2. A storage listed twice gets the
                // index of its first match.
                val externalStorageIndex = items.filter {
                    it.storage.type == StorageType.EXTERNAL
                }.map {
                    it.storage
                }.indexOf(item.storage) + 1
                if (item.available) {
                    context.resources.getString(R.string.storage_external, externalStorageIndex)
                } else {
                    // The unavailable string is parsed as HTML, so any markup in it is shown as
                    // styled text.
                    Html.fromHtml(
                        context.resources.getString(
                            R.string.storage_external_unavailable,
                            externalStorageIndex
                        )
                    )
                }
            }
        }
    }
}
