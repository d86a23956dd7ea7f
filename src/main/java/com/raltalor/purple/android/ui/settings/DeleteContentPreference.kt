/*
 * A settings row that lets the user pick a storage location from a spinner and opens
 * DeleteContentDialogFragment for the chosen storage. Each bind builds a fresh adapter, finds the
 * spinner and delete button, and launches a coroutine that loads storage usage info and fills the
 * adapter on the main thread. After each list arrives it refreshes the button and reapplies any
 * restored selection. The selected storage id is saved in a Bundle next to the superclass state
 * and matched again by id once storages load. The shared SupervisorJob lets rebinds and detach
 * cancel a running collection.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import app.content.download.ContentItemLookup
import app.content.download.ContentManager
import mu.KLogging as c_2
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import resources.R
import app.context.findActivity

class DeleteContentPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.R.attr.preferenceStyle,
    defStyleRes: Int = 0
) :
    Preference(context, attrs, defStyleAttr, defStyleRes),
    OnItemSelectedListener {

    private lateinit var storagesAdapter: StoragesAdapter
    private var spinner: Spinner? = null
    private var button: Button? = null

    @Inject lateinit var contentManager: ContentManager

    @Inject lateinit var downloadableIssueService: ContentItemLookup

    private var savedBundle: Bundle? = null

    /**
     * Parent of every collection coroutine; only its children are cancelled, so the scope stays
     * usable for later binds.
     */
    private val job = SupervisorJob()
    private val scope = createCoroutineScope(job, Dispatchers.Main)

    init {
        isSelectable = false
        // Runs in init so both injected services are set before any bind; throws when the host
        // activity lacks the component.
        injectComponent(context)
        layoutResource = R.layout.preference_delete_content
        widgetLayoutResource = R.layout.spinner_storage
    }

    private fun injectComponent(context: Context) {
        val baseActivity = context.findActivity()
        if (baseActivity is HasPurpleActivityComponent) {
            baseActivity.purpleActivityComponent.inject(this)
        } else {
            throw IllegalArgumentException("Cannot use outside of PurpleBaseActivity")
        }
    }

    /**
     * Matches by storage id rather than position, so the choice survives a reordered list; an
     * unknown id falls back to the first entry, and a missing key leaves the selection alone.
     */
    private fun selectSavedSource(savedInstanceState: Bundle) {
        val source = savedInstanceState.getString(KEY_SOURCE) ?: return
        val index = storagesAdapter.getItems().indexOfFirst { it.storage.id == source }
        spinner?.setSelection(if (index >= 0) index else 0)
    }

    /**
     * The button is enabled only when a position is selected and that storage's issueCount is
     * above zero; the clamp keeps the position in range, e.g. position 5 with 3 items reads item
     * 2.
     */
    private fun updateDeleteButton() {
        val spinner = spinner ?: return
        val button = button ?: return
        val itemCount = spinner.adapter?.count ?: 0
        val enabled = when {
            spinner.selectedItemPosition == Spinner.INVALID_POSITION -> false
            else -> {
                val pos = spinner.selectedItemPosition
                    .coerceAtLeast(0)
                    .coerceAtMost(itemCount - 1)
                storagesAdapter.getItem(pos).run {
                    issueCount > 0
                }
            }
        }
        button.isEnabled = enabled
    }

    /**
     * The whole list is swapped, then the spinner is notified so it redraws.
     */
    private fun replaceStorages(list: List<StorageUsageInfo>) {
        storagesAdapter.clear()
        storagesAdapter.addAll(list)
        storagesAdapter.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        with(holder.itemView) {
            // The row itself must not react to taps; only the delete button acts.
            setOnClickListener(null)
            isClickable = false
        }

        val context = context

        // A new adapter on every bind, so the spinner stays empty until the flow emits.
        storagesAdapter = StoragesAdapter(context).apply {
            itemLayoutRes = R.layout.item_storage
            dropDownLayoutRes = R.layout.item_storage
        }

        spinner = holder.itemView.findViewById<Spinner>(R.id.spinner_storage).apply {
            onItemSelectedListener = this@DeleteContentPreference
            adapter = storagesAdapter
        }

        button = holder
            .itemView
            .findViewById<Button>(R.id.button_delete_content)
            .apply {
                // Starts disabled until the first storage list arrives and updateDeleteButton
                // runs.
                isEnabled = false
                setOnClickListener {
                    val baseActivity = this@apply.context.findActivity() as FragmentActivity
                    spinner?.let {
                        // Reads the spinner position at click time, not at bind time.
                        val item =
                            storagesAdapter.getItem(it.selectedItemPosition)
                        DeleteContentDialogFragment
                            .newInstance(item.storage)
                            .show(baseActivity.supportFragmentManager, DeleteContentDialogFragment.TAG)
                    }
                }
            }

        // Stop a collection started by an earlier bind before starting a new one
        job.cancelChildren()
        // getAvailableStorages is called on the IO dispatcher; only the operators upstream of
        // flowOn switch to Main.
        scope.launch(Dispatchers.IO) {
            contentManager.getAvailableStorages()
                .let { flowOf(it) }
                .storageUsageInfo(contentManager, downloadableIssueService)
                .onEach {
                    replaceStorages(it)
                    updateDeleteButton()
                    // A selection can only be applied once items exist, so it is reapplied after
                    // each emission.
                    savedBundle?.let { bundle -> selectSavedSource(bundle) }
                }
                // The view updates above run on the main thread
                .flowOn(Dispatchers.Main)
                .collect()
        }
    }

    override fun onDetached() {
        // Stops collection when the preference leaves the hierarchy.
        job.cancelChildren()
        super.onDetached()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null) {
            // Expects the Bundle built by onSaveInstanceState.
            val bundle = state as Bundle
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE))
            // Held until storages load, when selectSavedSource applies it.
            savedBundle = state
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val out = Bundle()
        out.putParcelable(KEY_SUPER_STATE, superState)
        // A negative position means nothing is selected, so no source key is written.
        val source = spinner?.selectedItemPosition
            ?.takeIf { it >= 0 }
            ?.let { storagesAdapter.getItem(it).storage.id }
        if (source != null) {
            out.putString(KEY_SOURCE, source)
        }

        return out
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Reacts only to this preference's own spinner.
        if (parent.id == R.id.spinner_storage) {
            updateDeleteButton()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    companion object : c_2() {
        private const val KEY_SUPER_STATE = "superState"
        private const val KEY_SOURCE = "source"
    }
}
