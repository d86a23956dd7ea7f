/*
 * Drop-down preference that lists the storages known to ContentManager, each with its usage info,
 * through a StoragesAdapter. Dependencies are injected from the hosting activity's component
 * inside createAdapter. The init block then loads the storages once, blocking the calling thread,
 * and onAttached reloads them on the main-thread scope. Entries and entry values are both the
 * storage ids of the adapter's current items. Choosing a value may clear the external-storage
 * flag. onDetached cancels the shared job that every coroutine launched here runs under.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DropDownPreference
import preferences.PreferenceKeys
import appres.R
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.config.SettingsManager
import app.content.download.ContentItemLookup
import app.content.download.ContentManager
import app.context.findActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import mu.KLogging as Logger

class StoragePreference(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : DropDownPreference(context, attrs, defStyleAttr, defStyleRes) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = androidx.preference.R.attr.dropdownPreferenceStyle) : this(context, attrs, defStyle, 0)

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var settingsManagerDataStore: SettingsPreferenceDataStore

    @Inject
    lateinit var contentManager: ContentManager

    @Inject
    lateinit var downloadableIssueService: ContentItemLookup

    /**
     * Declared lateinit with no initializer, so the adapter assigned during the superclass
     * constructor is not overwritten when this class's own properties are initialized.
     */
    private lateinit var storagesAdapter: StoragesAdapter

    /**
     * Because this is a SupervisorJob, a failing child coroutine does not cancel its siblings.
     */
    private val job = SupervisorJob()

    private val scope = createCoroutineScope(job, Dispatchers.Main)

    init {
        preferenceDataStore = settingsManagerDataStore
        layoutResource = R.layout.preference_material_dropdown
        // runBlocking waits on the constructing thread for getStorages and the first usage list,
        // so the adapter is filled before construction returns.
        runBlocking {
            val storages = contentManager.getStorages()
            // Only the first list the flow emits is used here.
            flowOf(storages).storageUsageInfo(
                    contentManager,
                    downloadableIssueService)
                    .first()
                    .let { applyStorages(it) }
        }
    }

    private fun injectComponent(context: Context) {
        // A context whose activity does not implement HasPurpleActivityComponent makes
        // construction fail with IllegalArgumentException.
        when (val activity = context.findActivity()) {
            is HasPurpleActivityComponent -> activity.purpleActivityComponent.inject(this)
            else -> throw IllegalArgumentException("Cannot use outside of PurpleBaseActivity")
        }
    }

    override fun onAttached() {
        super.onAttached()
        scope.launch {
            val storages = contentManager.getStorages()
            // Unlike the init block, every list the flow emits replaces the adapter contents.
            flowOf(storages).storageUsageInfo(
                    contentManager,
                    downloadableIssueService)
                    .onEach { list ->
                        applyStorages(list)
                    }
                    .flowOn(Dispatchers.Main)
                    .collect()
        }
    }

    override fun onDetached() {
        // Cancelling the shared job also stops any check launched from setValue, and the scope
        // cannot launch again after this.
        job.cancel()
        super.onDetached()
    }

    /**
     * Choosing a storage id stores it as the chosen storage; the external-storage flag is cleared
     * only when that storage is available. An id with no storage is ignored.
     */
    override fun setValue(value: String?) {
        super.setValue(value)
        // A null value is still stored by super, but no storage check is launched for it.
        value?.let {
            scope.launch {
                val storage = contentManager.getStorage(it) ?: return@launch
                if (contentManager.isStorageAvailable(storage)) {
                    settingsManager.setFlag(PreferenceKeys.EXTERNAL_STORAGE, false)
                }
            }
        }
    }

    // Called from the superclass constructor, so the injection happens here.
    override fun createAdapter(): StoragesAdapter {
        injectComponent(context)
        storagesAdapter = StoragesAdapter(context)
        return storagesAdapter
    }

    override fun getEntries(): Array<CharSequence> {
        // This builds the same id list as getEntryValues, rebuilt from the adapter's items on
        // every call.
        return storagesAdapter.getItems().map { it.storage.id }.toTypedArray()
    }

    override fun getEntryValues(): Array<CharSequence> {
        return storagesAdapter.getItems().map { it.storage.id }.toTypedArray()
    }

    private fun applyStorages(storages: List<StorageUsageInfo>) {
        // Clearing before addAll replaces the list instead of appending to it, and
        // notifyDataSetChanged tells the drop-down to redraw.
        storagesAdapter.clear()
        storagesAdapter.addAll(storages)
        storagesAdapter.notifyDataSetChanged()
    }

    companion object : Logger()
}
