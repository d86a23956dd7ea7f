/*
 * Names the string resource ids that settings code resolves into keys, plus the dialog button
 * labels. const val makes each one a compile-time constant.
 */
package preferences

import com.raltalor.purple.android.R

/**
 * String resource ids of the settings' keys and of the common dialog button labels. A key is
 * resolved with getString before it is used with the settings.
 */
object PreferenceKeys {
    /** The id of the storage chosen for downloaded content. */
    const val storageId = R.string.pref_key_storage
    /**
     * Holds the same id as storageId, so both names resolve to one stored setting.
     */
    const val DEFAULT_STORAGE_UUID = R.string.pref_key_storage
    /** Set once the user has dismissed the "default storage missing" warning. */
    const val ignoreMissingDefaultStorage = R.string.pref_key_ignore_missing_default_storage
    /**
     * Holds the same id as ignoreMissingDefaultStorage, so both names resolve to one stored
     * setting.
     */
    const val DEFAULT_STORAGE_MISSING_DIALOG_SHOWN = R.string.pref_key_ignore_missing_default_storage
    const val EXTERNAL_STORAGE = R.string.pref_key_external_storage

    const val storageLocationKey = R.string.pref_key_storage_location
    const val storageCategoryKey = R.string.pref_key_storage_category
    const val nestedScreenKey = R.string.pref_key_nested_screen
    const val issueCleanupKey = R.string.pref_key_issue_cleanup
    const val issueCleanupModeKey = R.string.pref_key_issue_cleanup_mode
    const val issueCleanupIssueCountKey = R.string.pref_key_issue_cleanup_issue_count
    const val issueCleanupKeepDaysKey = R.string.pref_key_issue_cleanup_keep_days
    const val legal = R.string.pref_key_legal
    const val website = R.string.pref_key_website
    const val tracking_enabled_key = R.string.tracking_enabled_key

    const val button_ok = R.string.button_ok
    const val button_cancel = R.string.button_cancel
    /**
     * These hold the same ids as button_ok and button_cancel, so either pair gives the same
     * labels.
     */
    const val positiveButtonLabel = R.string.button_ok
    const val negativeButtonLabel = R.string.button_cancel
}
