/*
 * Exposes resource ids from the app's R class as constants, so callers name strings and a drawable
 * through this object instead of R. The values are ids, not texts; a caller still resolves them
 * through a Context or Resources. Some names are aliases of each other, so editing one shared
 * resource changes what both names show.
 */
package app

import com.raltalor.purple.android.R

/**
 * Resource ids of the app's own strings, drawables and ids, under the names its callers use.
 */
object ResourceKeys {
    /** The version sent in the "PKAndroid" user agent. */
    const val KEY = R.string.user_agent_version
    /**
     * Same id as KEY; both names resolve to the user-agent version string.
     */
    const val userAgentVersion = R.string.user_agent_version
    const val purplekit_version = R.string.purplekit_version

    /** Last-modified time (milliseconds) of the resources shipped with the app. */
    const val RESOURCES_LAST_MODIFIED = R.string.resources_last_modified

    /** Preference key under which the device id is stored. */
    const val DEVICE_ID = R.string.pref_key_device_id

    /**
     * Open and close labels for the drawer.
     */
    const val drawerOpen = R.string.drawer_open
    const val drawerClose = R.string.drawer_close
    const val settings = R.string.menu_settings
    /**
     * Same id as settings, so both names give the menu settings label.
     */
    const val settingsItem = R.string.menu_settings

    const val javaScriptDialogTitle = R.string.javascript_dialog_title
    const val title_input = R.string.javascript_prompt_title

    /**
     * The progress message below is a format string that takes two numbers: the count of deleted
     * items first, then the total.
     */
    const val deleteContentTitle = R.string.delete_content_title
    /** Takes the number of deleted items and the total. */
    const val deleteContentProgressMessage = R.string.delete_content_progress_message

    /**
     * Title, message and the two button labels of the dialog for a missing default storage.
     */
    const val default_storage_missing_title = R.string.default_storage_missing_title
    const val default_storage_missing_message = R.string.default_storage_missing_message
    const val default_storage_missing_positive = R.string.default_storage_missing_positive
    const val default_storage_missing_open_settings = R.string.default_storage_missing_open_settings

    /**
     * Title and message strings for a progress display.
     */
    const val progressTitle = R.string.progress_title
    const val progressMessage = R.string.progress_message

    const val bookmarksCustomUiUrl = R.string.bookmarks_custom_ui_url
    const val notificationIcon = R.drawable.notification_icon

    /**
     * Chooser title and the labels used when composing feedback, with APP_NAME and APP_VERSION
     * pointing at the app's name and version_name strings.
     */
    const val feedbackChooserTitle = R.string.feedback_chooser_title
    const val APP_NAME = R.string.app_name
    const val APP_VERSION = R.string.version_name
    const val APP_VERSION_LABEL = R.string.feedback_app_version_label
    const val CONNECTION_LABEL = R.string.feedback_connection_label
    const val DEVICE_ID_LABEL = R.string.feedback_device_id_label
    const val DEVICE_MODEL_LABEL = R.string.feedback_device_model_label
    const val DEVICE_SECTION_LABEL = R.string.feedback_device_section_label
    const val MANUFACTURER_LABEL = R.string.feedback_manufacturer_label
    const val OS_VERSION_LABEL = R.string.feedback_os_version_label
    const val VERSION_SECTION_LABEL = R.string.feedback_version_section_label
    const val WEB_VIEW_VERSION_LABEL = R.string.feedback_web_view_version_label
}
