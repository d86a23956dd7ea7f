/*
 * Implements PersistentDataService directly over an Android SharedPreferences, and every public
 * method is synchronized on the instance, so calls from several threads run one at a time. Writes
 * use apply(), which updates memory at once and saves to disk in the background, so a following
 * read sees the new value. Resource-id variants look up the key text through Resources before
 * delegating to the string-keyed methods.
 */
package app.storage

import android.content.SharedPreferences
import android.content.res.Resources

class SharedPreferencesDataService(
    private val resources: Resources,
    private val sharedPreferences: SharedPreferences
) : PersistentDataService {

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun remove(key: Int) {
        sharedPreferences.edit().remove(getResourceString(key)).apply()
    }

    /**
     * Resources.getString throws Resources.NotFoundException for an unknown id, so every id-based
     * call fails on a bad id.
     */
    private fun getResourceString(id: Int): String =
        resources.getString(id)

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getInt(key: String, defaultValue: Int): Int {
        // Reading a key that was stored with another type throws ClassCastException rather than
        // returning the default.
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getString(key: String, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun putString(key: String, value: String?) {
        // A null value makes SharedPreferences remove the key, so getString then returns the
        // default.
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getAllKeys(): List<String> =
        sharedPreferences.all.keys.toList()

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getBooleanById(key: Int, defaultValue: Boolean): Boolean {
        // Calling getBoolean re-enters this object's monitor, which synchronized locks allow, so
        // no deadlock occurs.
        return getBoolean(getResourceString(key), defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun getStringById(key: Int, defaultValue: String?): String? {
        return getString(getResourceString(key), defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun putStringById(key: Int, value: String?) {
        putString(getResourceString(key), value)
    }

    /**
     * Not part of PersistentDataService, so callers need this concrete type to read an int by
     * resource id.
     */
    @Synchronized
    fun getIntByResource(key: Int, defaultValue: Int): Int {
        return getInt(getResourceString(key), defaultValue)
    }
}
