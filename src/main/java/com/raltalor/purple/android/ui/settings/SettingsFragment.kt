/*
 * Builds a settings screen from preference resources and keeps it in step with storage and
 * issue-cleanup state. Dependencies are injected in onAttach, so onCreatePreferences can already
 * ask the tracking, consent and cleanup managers what to show. While the fragment is started, each
 * storage event triggers a refresh of storage visibility and cleanup enablement. It also listens
 * to the cleanup mode drop-down, so the count and days preferences follow the chosen mode. Two
 * nested screens are opened through the navigation controller instead of by the preference
 * framework.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.IssueCleanupManager.Mode
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.navigateToFragmentItem
import app.content.download.ContentManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import mu.KLogging as Logger
import androidx.navigation.fragment.NavHostFragment
import preferences.PreferenceKeys
import app.DeepLinkRoutes
import resources.NavigationTargets
import app.ResourceKeys

class SettingsFragment :
    BaseSettingsFragment(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    Preference.OnPreferenceChangeListener {
  @Inject
  lateinit var contentManager: ContentManager

  @Inject
  lateinit var trackingManager: TrackingManager

  @Inject
  lateinit var consentManagementPlatformFactory: ConsentManagementPlatformFactory

  @Inject
  lateinit var appConfigurationManager: AppConfigurationManager

  @Inject
  lateinit var issueCleanupManager: IssueCleanupManager

  @Inject
  lateinit var appMenuManager: MenuStore

  private lateinit var purpleActivityComponent: FragmentComponent

  private fun injectDependencies(context: Context) {
    // The cast throws ClassCastException if the host context does not implement
    // HasPurpleActivityComponent.
    purpleActivityComponent = (context as HasPurpleActivityComponent).purpleActivityComponent
    purpleActivityComponent.inject(this)
  }

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach, so the lateinit managers are set before any later
    // callback reads them.
    injectDependencies(context)
    super.onAttach(context)
  }

  override fun onCreatePreferences(
    savedInstanceState: Bundle?,
    rootKey: String?
  ) {
    // Tracking preferences are added only when tracking is ready and no custom consent platform is
    // loaded. They are added first, so they appear above the general settings.
    if (trackingManager.isReady() && !consentManagementPlatformFactory.isCustomPlatformLoaded()) {
      addPreferencesFromResource(NavigationTargets.trackingPreferences)
    }
    addPreferencesFromResource(NavigationTargets.settingsPreferences)
    // The drop-downs get the manager's mode and days before they are first shown: an empty one
    // selects its first entry ("off", "7") when it is laid out.
    updateIssueCleanupPreferences(issueCleanupManager.mode)
  }

  override fun onPreferenceStartFragment(
    caller: PreferenceFragmentCompat,
    pref: Preference
  ): Boolean {
    // Returning true tells the preference framework the click was handled; false leaves other keys
    // to the framework's own handling.
    return when (pref.key) {
      getString(PreferenceKeys.storageLocationKey) -> {
        NavHostFragment.findNavController(this).navigate(DeepLinkRoutes.Companion.actionToStorageLocation())
        true
      }
      getString(PreferenceKeys.nestedScreenKey) -> {
        NavHostFragment.findNavController(this).navigate(DeepLinkRoutes.Companion.actionToNestedScreen())
        true
      }
      else -> false
    }
  }

  override fun onDisplayPreferenceDialog(preference: Preference) {
    if (preference is IssueCleanupIssueCountPreference) {
      // check if dialog is already showing
      val parentFragmentManager = parentFragmentManager
      // Looking up the dialog tag the preference fragment uses keeps a second dialog from opening
      // when the preference is tapped while one is already showing.
      val dialogFragment =
          parentFragmentManager.findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG")
      if (dialogFragment == null) {
        // create dialog
        val innerDialogFragment = IssueCleanupIssueCountDialogFragment.newInstance(preference.key)
        // The dialog gets this fragment as its target, with request code 0.
        innerDialogFragment.setTargetFragment(this, 0)
        innerDialogFragment.show(parentFragmentManager, "android.support.v14.preference.PreferenceFragment.DIALOG")
      }
    } else {
      // Any other dialog preference gets the framework's standard dialog.
      super.onDisplayPreferenceDialog(preference)
    }
  }

  override fun onStart() {
    super.onStart()
    // onStart emits one Unit first, so storages are refreshed once right away, before any event
    // arrives. Each event is reduced to Unit because only the fact of a change matters, and the
    // storage list is fetched fresh every time.
    lifecycleScope.launch {
      contentManager.observeStorageEvents()
          .map { Unit }
          .onStart { emit(Unit) }
          .onEach { refreshStorages(contentManager.getAvailableStorages()) }
          .collect()
    }
    // The listener is attached in onStart and removed in onStop, so mode changes are handled only
    // while the fragment is started.
    preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.issueCleanupModeKey))?.also {
      it.onPreferenceChangeListener = this
    }
  }

  override fun onStop() {
    super.onStop()
    preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.issueCleanupModeKey))?.also {
      it.onPreferenceChangeListener = null
    }
  }

  override fun onPreferenceChange(
    preference: Preference,
    newValue: Any?
  ): Boolean {
    // Only the mode key is handled, and every change is accepted by returning true.
    when (preference.key) {
      getString(PreferenceKeys.issueCleanupModeKey) -> {
        // The parsed new mode is passed on directly because this callback runs before the
        // preference stores its new value.
        val mode = IssueCleanupManager.Mode.parse(newValue.toString())
        updateIssueCleanupPreferences(mode)
      }
    }
    return true
  }

  private fun refreshStorages(listMountedStorages: List<Storage>) {
    // If the preference screen is not created yet, the safe call makes this do nothing.
    preferenceScreen?.also { preferenceScreen ->
      val appSupportsMultipleStorages = appConfigurationManager.supportsMultipleStorages()
      preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.storageCategoryKey))?.also {
        it.isEnabled = appSupportsMultipleStorages
        it.isVisible = appSupportsMultipleStorages
      }
      // The location choice needs more than one mounted storage and app support: one storage hides
      // it, while two storages with support show it.
      val showStoragePreference = listMountedStorages.size > 1 && appSupportsMultipleStorages
      preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.storageLocationKey))?.also {
        it.isEnabled = showStoragePreference
        it.isVisible = showStoragePreference
      }
      // Cleanup state is reapplied with the manager's current mode after each storage refresh.
      updateIssueCleanupPreferences(issueCleanupManager.mode)
    }
  }

  private fun updateIssueCleanupPreferences(mode: Mode) {
    preferenceScreen?.also { preferenceScreen ->
      val issueCleanupEnabled = issueCleanupManager.isEnabled

      preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.issueCleanupKey))?.also {
        it.isEnabled = issueCleanupEnabled
      }
      preferenceScreen.findPreference<DropDownPreference>(getString(PreferenceKeys.issueCleanupModeKey))?.also {
        it.isEnabled = issueCleanupEnabled

        // Only an unset drop-down is seeded from the manager, so a value already chosen is never
        // overwritten. If the manager's value is not among the entries, the index is -1 and the
        // drop-down stays unset.
        if (it.value == null) {
          val index = it.findIndexOfValue(issueCleanupManager.mode.value)
          if (index != -1) {
            it.setValueIndex(index)
          }
        }
      }
      preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.issueCleanupIssueCountKey))?.also {
        // For example, mode TIME disables the count and enables the keep-days drop-down; any mode
        // other than AMOUNT or TIME disables both.
        it.isEnabled = issueCleanupEnabled && mode == Mode.AMOUNT
      }
      preferenceScreen.findPreference<DropDownPreference>(getString(PreferenceKeys.issueCleanupKeepDaysKey))?.also {
        it.isEnabled = issueCleanupEnabled && mode == Mode.TIME

        if (it.value == null) {
          // keepDays is turned into a string because entry values are strings, so keepDays 14
          // matches the entry value "14".
          val index = it.findIndexOfValue(issueCleanupManager.keepDays.toString())
          if (index != -1) {
            it.setValueIndex(index)
          }
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Each resume selects the settings URL in the menu store and the settings item in navigation.
    appMenuManager.selectTargetUrl("purple://app/settings/open")
    navigateToFragmentItem(this, ResourceKeys.settingsItem)
  }

  /**
   * The companion extends KLogging, which gives the class a logger.
   */
  companion object : Logger()
}
