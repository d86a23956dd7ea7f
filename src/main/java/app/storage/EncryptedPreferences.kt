/*
 * Implements SecureDataService on top of a SecurePreferences instance and keeps its random salt in
 * a separate PersistentDataService, so the same salt is reused once stored. The preferences object
 * exists only after openPreferences or resetPreferences has run; before that, reads and writes
 * throw on the unset lateinit field, except getAllKeys, which returns an empty list. Int and long
 * values are stored as decimal strings. Resource-id variants resolve the id to a string key first.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Base64
import com.mndfcktory.android.encryptedUserprefs.SecurePreferences
import java.security.SecureRandom

class EncryptedPreferences(
    private val context: Context,
    private val persistentDataService: PersistentDataService
) : SecureDataService {
    private val resources: Resources = context.resources
    /**
     * Reassigned by every openPreferences call, so later reads and writes go to the most recently
     * opened store.
     */
    private lateinit var securePreferences: SecurePreferences

    /**
     * {@inheritDoc}
     */
    override fun remove(key: String) {
        securePreferences.remove(key)
    }

    /**
     * {@inheritDoc}
     */
    override fun remove(key: Int) {
        securePreferences.remove(getResourceString(key))
    }

    /**
     * Creates 32 random bytes, Base64-encodes them and persists the text under KEY_SALT, so
     * loadSalt finds it next time.
     */
    private fun generateSalt(): String {
        val random = SecureRandom()
        val salt = ByteArray(32)
        random.nextBytes(salt)
        val encodedSalt = Base64.encodeToString(salt, Base64.DEFAULT)
        persistentDataService.putString(KEY_SALT, encodedSalt)
        return encodedSalt
    }

    private fun getResourceString(id: Int): String =
        resources.getString(id)

    /**
     * Read from persistent storage on each access; a new salt is generated only when none was
     * stored.
     */
    private val salt: String
        get() = loadSalt() ?: generateSalt()

    private fun loadSalt(): String? =
        persistentDataService.getString(KEY_SALT, null)

    /**
     * {@inheritDoc}
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return securePreferences.getBoolean(key, defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    override fun getInt(key: String, defaultValue: Int): Int {
        val value = securePreferences.getString(key)
        // A missing or blank value returns the default; any other text must parse as an Int, or
        // toInt throws.
        return if (value.isNullOrBlank()) defaultValue else value.toInt()
    }

    /**
     * {@inheritDoc}
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        val value = securePreferences.getString(key)
        return if (value.isNullOrBlank()) defaultValue else value.toLong()
    }

    /**
     * {@inheritDoc}
     */
    override fun getString(key: String, defaultValue: String?): String? {
        val value = securePreferences.getString(key)
        // A stored empty or whitespace-only string is reported as missing and replaced by
        // defaultValue.
        return if (value.isNullOrBlank()) defaultValue else value
    }

    /**
     * {@inheritDoc}
     */
    override fun resetPreferences(key: String) {
        // Always opens the store named "default" and combines the caller's key with the persisted
        // salt.
        openPreferences("default", key, salt)
    }

    /**
     * {@inheritDoc}
     */
    override fun putString(key: String, value: String?) {
        securePreferences.putString(key, value)
    }

    /**
     * {@inheritDoc}
     */
    override fun putBoolean(key: String, value: Boolean) {
        securePreferences.putBoolean(key, value)
    }

    /**
     * {@inheritDoc}
     */
    override fun putInt(key: String, value: Int) {
        // Stored as text, e.g. 42 becomes "42", which getInt parses back.
        securePreferences.putString(key, value.toString())
    }

    /**
     * {@inheritDoc}
     */
    override fun putLong(key: String, value: Long) {
        securePreferences.putString(key, value.toString())
    }

    /**
     * {@inheritDoc}
     */
    override fun getAllKeys(): List<String> {
        return try {
            // SecurePreferences keeps its backing SharedPreferences in the private field "e"
            SecurePreferences::class.java.getDeclaredField("e").run {
                isAccessible = true
                (get(securePreferences) as SharedPreferences).all.keys.toList()
            }
        } catch (t: Throwable) {
            // Any reflection or cast failure results in an empty list instead of an exception.
            listOf()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getBooleanById(key: Int, defaultValue: Boolean): Boolean {
        return getBoolean(getResourceString(key), defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    override fun getStringById(key: Int, defaultValue: String?): String? {
        return getString(getResourceString(key), defaultValue)
    }

    /**
     * {@inheritDoc}
     */
    override fun putStringById(key: Int, value: String?) {
        putString(getResourceString(key), value)
    }

    fun openPreferences(preferenceName: String, key: String, salt: String) {
        securePreferences = SecurePreferences(context, preferenceName, key, salt, true)
    }

    companion object {
        private const val KEY_SALT = "salt"
    }
}
