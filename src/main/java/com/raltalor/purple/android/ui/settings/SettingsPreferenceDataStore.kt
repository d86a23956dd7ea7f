/*
 * Backs preference screens with SettingsManager instead of the default SharedPreferences. Each
 * boolean, int and string read or write is forwarded unchanged to the matching SettingsManager
 * call, keys and defaults included.
 */
package com.raltalor.purple.android.ui.settings

import androidx.preference.PreferenceDataStore
import com.raltalor.purple.android.config.SettingsManager

/**
 * Float, long and string-set calls are not overridden, so they fall to PreferenceDataStore's
 * defaults, which throw UnsupportedOperationException.
 */
class SettingsPreferenceDataStore(private val settingsManager: SettingsManager) :
    PreferenceDataStore() {

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return settingsManager.getBoolean(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return settingsManager.getInt(key, defValue)
    }

    /**
     * Null defaults and values pass straight through; SettingsManager decides how they are
     * handled.
     */
    override fun getString(key: String, defValue: String?): String? {
        return settingsManager.getString(key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        settingsManager.putBoolean(key, value)
    }

    override fun putInt(key: String, value: Int) {
        settingsManager.putInt(key, value)
    }

    override fun putString(key: String, value: String?) {
        settingsManager.putString(key, value)
    }

}
