/*
 * Names the two preference XML screens of the settings.
 */
package resources

import com.raltalor.purple.android.R

/**
 * The preference screens of the settings.
 */
object NavigationTargets {
    const val settingsPreferences = R.xml.settings_preferences
    const val trackingPreferences = R.xml.tracking_preferences
}
