/*
 * Shows a settings row with two spinners for choosing a source and a destination storage, and a
 * button for moving downloaded content from one to the other. Both spinners share one adapter,
 * which is rebuilt on every bind. Storage usage is loaded on the IO dispatcher and then applied to
 * the views on Main. The button is enabled only when the two positions differ and the source has
 * manageable packages. Tapping it compares the total package size with the destination's free
 * space and opens a matching dialog. Saved storage ids are put back after the next storage load.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import app.content.download.ContentItemLookup
import app.content.download.ContentManager
import app.context.findActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging as Logger
import resources.R

@Suppress("unused")
class MoveContentPreference
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.R.attr.preferenceStyle,
    defStyleRes: Int = 0
) :
    Preference(context, attrs, defStyleAttr, defStyleRes), AdapterView.OnItemSelectedListener {

    @Inject
    lateinit var downloadableIssueService: ContentItemLookup

    @Inject
    lateinit var contentManager: ContentManager

    // Injection runs in the constructor, so the lateinit services are set before onBindViewHolder
    // uses them. attachComponent throws IllegalArgumentException if the context's activity does
    // not implement HasPurpleActivityComponent.
    init {
        isSelectable = false
        attachComponent(context)
        layoutResource = R.layout.layout_move_location
        widgetLayoutResource = R.layout.layout_move_location_widget
    }

    private var sourceSpinner: Spinner? = null

    private var destSpinner: Spinner? = null

    private var moveButton: Button? = null

    private lateinit var storagesAdapter: StoragesAdapter

    // Set only in onRestoreInstanceState and never cleared, so every later storage load applies it
    // again.
    private var pendingState: Bundle? = null

    // A SupervisorJob keeps one failed child from cancelling its siblings. Because cancelChildren
    // does not cancel the job itself, the scope stays usable for the next bind.
    private val job = SupervisorJob()

    private val scope = createCoroutineScope(job, Dispatchers.Main)

    private fun attachComponent(context: Context) {
        val activity = context.findActivity()
        require(activity is HasPurpleActivityComponent) { "Cannot use outside of PurpleBaseActivity" }

        activity.purpleActivityComponent.inject(this)
    }

    // Matches the saved ids against storage.id. An id that is null or no longer listed gives
    // INVALID_POSITION, which leaves that spinner without a selection.
    private fun restoreSelection(state: Bundle) {
        val sourceId = state.getString("source")
        val destId = state.getString("dest")

        val storages = storagesAdapter.getItems()

        sourceSpinner?.let { sourceSpinner ->
            val sourceIndex =
                storages.indexOfFirst { it.storage.id == sourceId }.takeIf { it != -1 } ?: AdapterView.INVALID_POSITION
            sourceSpinner.setSelection(sourceIndex)
        }

        destSpinner?.let { destSpinner ->
            val destIndex =
                storages.indexOfFirst { it.storage.id == destId }.takeIf { it != -1 } ?: AdapterView.INVALID_POSITION
            destSpinner.setSelection(destIndex)
        }
    }

    // The spinners and the button are null until the first bind, so the check does nothing before
    // then.
    private fun updateButtonState() {
        val sourceSpinner = sourceSpinner
        val destSpinner = destSpinner
        val button = moveButton

        if (sourceSpinner == null || destSpinner == null || button == null) {
            return
        }

        // Clamps the source position into the adapter range. For example, with position -1 and 3
        // items the lookup below uses index 0.
        val index = sourceSpinner.selectedItemPosition.coerceIn(0, storagesAdapter.count - 1)

        // Equal positions cover both the same storage and both spinners having no selection.
        if (sourceSpinner.selectedItemPosition == destSpinner.selectedItemPosition) {
            button.isEnabled = false
        } else {
            val selectedSourceStorage = sourceSpinner.getItemAtPosition(index) as StorageUsageInfo
            // The package check runs in a coroutine, so the button's state is updated only when
            // that check finishes.
            scope.launch {
                val sourceFiles =
                    manageablePackages(
                        contentManager,
                        downloadableIssueService,
                        selectedSourceStorage.storage
                    )
                button.isEnabled = sourceFiles.isNotEmpty()
            }
        }
    }

    // Replaces the adapter contents, then sets defaults only on a spinner that has no selection
    // yet. The destination default is 1 % size: with 3 storages it is 1, and with a single storage
    // it is 0, which matches the source and so keeps the button disabled.
    private fun setStorages(storages: List<StorageUsageInfo>) {
        storagesAdapter.clear()
        storagesAdapter.addAll(storages)
        storagesAdapter.notifyDataSetChanged()

        val sourceSpinner = sourceSpinner
        val destSpinner = destSpinner
        if (sourceSpinner != null && destSpinner != null) {
            if (sourceSpinner.selectedItemPosition == AdapterView.INVALID_POSITION) {
                sourceSpinner.setSelection(0)
            }
            if (destSpinner.selectedItemPosition == AdapterView.INVALID_POSITION) {
                destSpinner.setSelection(1 % storages.size)
            }
        }
    }

    companion object : Logger()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val view = holder.itemView

        /**
         * The row itself ignores clicks; only the spinners and the button react.
         */
        view.setOnClickListener(null)
        view.isClickable = false

        /**
         * A new adapter is made on each bind, and the field is swapped so the other methods read
         * the adapter that the current spinners use.
         */
        val storagesAdapter = StoragesAdapter(context)
        storagesAdapter.itemLayoutRes = R.layout.spinner_row
        storagesAdapter.dropDownLayoutRes = R.layout.spinner_row
        this.storagesAdapter = storagesAdapter

        sourceSpinner =
            view.findViewById<Spinner>(R.id.sourceSpinner).apply {
                onItemSelectedListener = this@MoveContentPreference
                adapter = storagesAdapter
            }

        destSpinner =
            view.findViewById<Spinner>(R.id.destSpinner).apply {
                onItemSelectedListener = this@MoveContentPreference
                adapter = storagesAdapter
            }

        moveButton =
            view.findViewById<Button>(R.id.moveButton).apply {
                isEnabled = false
                setOnClickListener {
                    // Resolved when clicked and cast to FragmentActivity because the dialogs need
                    // its supportFragmentManager.
                    val activity = context.findActivity() as FragmentActivity

                    val sourceSpinner = sourceSpinner ?: return@setOnClickListener
                    val destSpinner = destSpinner ?: return@setOnClickListener

                    val sourceStorageUsage = storagesAdapter.getItem(sourceSpinner.selectedItemPosition)
                    val destStorageUsage = storagesAdapter.getItem(destSpinner.selectedItemPosition)
                    scope.launch {
                        val files =
                            manageablePackagesWithSize(
                                contentManager,
                                downloadableIssueService,
                                sourceStorageUsage.storage
                            )
                        // Each pair's second value is summed as the package size. The check is
                        // strict, so with free space 500 and a total of 500 the not-enough-space
                        // dialog appears.
                        val totalSize = files.asSequence().map { it.second }.sum()
                        val hasEnoughFreeSpaceInTheDestinationStorage = destStorageUsage.freeSpace > totalSize

                        if (hasEnoughFreeSpaceInTheDestinationStorage) {
                            MoveContentDialogFragment.newInstance(sourceStorageUsage.storage, destStorageUsage.storage)
                                .show(activity.supportFragmentManager, MoveContentDialogFragment.TAG)
                        } else {
                            MoveContentNotEnoughFreeSpaceDialogFragment.newInstance()
                                .show(activity.supportFragmentManager, MoveContentNotEnoughFreeSpaceDialogFragment.getTagName())
                        }
                    }
                }
            }

        /**
         * Cancels loads and checks from an earlier bind before starting a new load, so stale
         * results cannot reach the new views.
         */
        job.cancelChildren()

        /**
         * The storages and their usage are read on IO. Each emitted list is handed to Main,
         * because the spinners and the button may only be touched there.
         */
        scope.launch(Dispatchers.IO) {
            flowOf(contentManager.getStorages())
                .storageUsageInfo(contentManager, downloadableIssueService)
                .collect { storages ->
                    withContext(Dispatchers.Main) {
                        setStorages(storages)
                        updateButtonState()

                        // Runs after setStorages so the saved ids replace the default selections.
                        // A changed selection reaches onItemSelected, which calls
                        // updateButtonState again.
                        @Suppress("NAME_SHADOWING") val pendingState = pendingState
                        if (pendingState != null) {
                            restoreSelection(pendingState)
                        }
                    }
                }
        }
    }

    // Stops pending work so that no coroutine updates views after the row is removed. The scope
    // can still be used if the row is bound again.
    override fun onDetached() {
        job.cancelChildren()
        super.onDetached()
    }

    // Expects the Bundle built by onSaveInstanceState. The parent's state is unwrapped from it,
    // and the selection is put back once storages have loaded.
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null) {
            val bundle = state as Bundle
            super.onRestoreInstanceState(bundle.getParcelable("superState"))
            pendingState = bundle
        } else {
            super.onRestoreInstanceState(null)
        }
    }

    // Stores storage ids, not positions, so a saved selection still matches if the list order
    // changes. The ids stay null when the spinners were never bound.
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val sourceId = sourceSpinner?.let { storagesAdapter.getItem(it.selectedItemPosition).storage.id }
        val destId = destSpinner?.let { storagesAdapter.getItem(it.selectedItemPosition).storage.id }

        val bundle = Bundle()
        bundle.putParcelable("superState", superState)
        bundle.putString("source", sourceId)
        bundle.putString("dest", destId)
        return bundle
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // nop
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Both spinners share this listener, so the view id decides whether the button state is
        // checked again.
        if (parent.id == R.id.sourceSpinner || parent.id == R.id.destSpinner) {
            updateButtonState()
        }
    }
}
