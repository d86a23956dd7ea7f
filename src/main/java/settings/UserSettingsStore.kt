/*
 * Keeps settings in the default SharedPreferences and relays their changes to registered
 * listeners. Each Int overload turns a string resource id into its key with getString, then calls
 * the String overload, so both reach the same entry. Writes go through apply. Every change reaches
 * the listeners through the one change listener registered at construction.
 */
package settings

import android.app.Application
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.raltalor.purple.android.config.SettingsManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The user's settings in the app's default SharedPreferences.
 */
class UserSettingsStore(private val application: Application) : SettingsManager {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
    /**
     * A set ignores a listener added twice. Copy-on-write iteration lets listeners be added while
     * a change is being relayed.
     */
    private val listeners = CopyOnWriteArraySet<SettingsManager.Listener>()

    // Held in a field: SharedPreferences keeps its listeners only weakly.
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) listeners.forEach { it.onSettingChanged(key) }
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
    }

    private fun key(id: Int) = application.getString(id)

    override fun addListener(listener: SettingsManager.Listener) {
        listeners.add(listener)
    }

    /**
     * Returns the stored value in whatever type it was written with, or null when the key is
     * absent.
     */
    override fun getValue(key: String): Any? = preferences.all[key]

    override fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    override fun getString(key: Int, defValue: String?) = getString(key(key), defValue)

    /**
     * apply updates memory at once and writes to disk in the background, without reporting a
     * failed write.
     */
    override fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun putString(key: Int, value: String?) = putString(key(key), value)

    override fun getBoolean(key: String, defValue: Boolean) = preferences.getBoolean(key, defValue)

    override fun getBoolean(key: Int, defValue: Boolean) = getBoolean(key(key), defValue)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun putBoolean(key: Int, value: Boolean) = putBoolean(key(key), value)

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type.
     */
    override fun getInt(key: String, defValue: Int) = preferences.getInt(key, defValue)

    override fun getInt(key: Int, defValue: Int) = getInt(key(key), defValue)

    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun setFlag(key: Int, value: Boolean) = putBoolean(key, value)

    override fun saveStorageId(key: Int, storageId: String) = putString(key, storageId)
}
