/*
 * Binds each table-of-contents entry to a row inflated from list_item_toc_entry, and the holder
 * draws it using the content files and the TOC config. Clicks are wired at bind time to the entry
 * at that position. A recycled holder is told to cancel its loading before the row is reused.
 */
package com.raltalor.purple.android.presenter.storytelling.toc

import android.view.LayoutInflater
import android.view.ViewGroup
import app.content.download.ContentFiles
import com.raltalor.purple.android.commons.bundle.NavigationNode
import androidx.recyclerview.widget.RecyclerView
import resources.R
import toc.TocConfiguration

/**
 * The entries of an issue's table of contents; a click on one hands it to [onEntryClicked].
 */
class TocAdapter(
    private val entries: List<NavigationNode>,
    private val contentProvider: ContentFiles,
    private val tocConfiguration: TocConfiguration,
    private val onEntryClicked: (NavigationNode) -> Unit,
) : RecyclerView.Adapter<TocEntryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TocEntryViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_toc_entry, parent, false)
        return TocEntryViewHolder(view, contentProvider, tocConfiguration)
    }

    override fun onBindViewHolder(holder: TocEntryViewHolder, position: Int) {
        val entry = entries[position]
        holder.bind(entry)
        // The listener is set on every bind, so a reused row reports the entry it shows now, not
        // the one it first showed.
        holder.itemView.setOnClickListener { onEntryClicked(entry) }
    }

    override fun onViewRecycled(holder: TocEntryViewHolder) {
        holder.cancelLoading()
    }

    override fun getItemCount(): Int = entries.size
}
