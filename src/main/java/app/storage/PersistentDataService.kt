package app.storage

/**
 * Key-value persistence contract. Every key exists both as a string name and as a resource id.
 * Id-based methods resolve the id to its string first, so both forms address the same entry.
 */
interface PersistentDataService {
    /**
     * Removes a persistent value.
     *
     * @param key The name of the persistent value to remove.
     */
    fun remove(key: String)

    /**
     * Removes a persistent value.
     *
     * @param key The res id of the name of the persistent value to remove.
     */
    fun remove(key: Int)

    /**
     * Retrieves a persistent boolean value.
     *
     * @param key The name of the persistent boolean value.
     * @return The persistent boolean value.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Retrieves a persistent integer value.
     *
     * @param key The name of the persistent integer value.
     * @return The persistent integer value.
     */
    fun getInt(key: String, defaultValue: Int): Int

    /**
     * Retrieves a persistent long value.
     *
     * @param key The name of the persistent long value.
     * @return The persistent long value.
     */
    fun getLong(key: String, defaultValue: Long): Long

    /**
     * Retrieves a persistent string value.
     *
     * @param key The name of the persistent string value.
     * @return The persistent string value.
     */
    fun getString(key: String, defaultValue: String?): String?

    /**
     * Sets a persistent string value.
     *
     * @param key   The name of the persistent string value.
     * @param value The persistent string value.
     */
    fun putString(key: String, value: String?)

    /**
     * Sets a persistent boolean value.
     *
     * @param key   The name of the persistent boolean value.
     * @param value The persistent boolean value.
     */
    fun putBoolean(key: String, value: Boolean)

    /**
     * Sets a persistent integer value.
     *
     * @param key   The name of the persistent integer value.
     * @param value The persistent integer value.
     */
    fun putInt(key: String, value: Int)

    /**
     * Sets a persistent long value.
     *
     * @param key   The name of the persistent long value.
     * @param value The persistent long value.
     */
    fun putLong(key: String, value: Long)

    /**
     * @return A list containing all of the persistent keys saved in this service.
     */
    fun getAllKeys(): List<String>

    /**
     * Retrieves a persistent boolean value.
     *
     * @param key The res id of the name of the persistent boolean value.
     * @return The persistent boolean value.
     */
    fun getBooleanById(key: Int, defaultValue: Boolean): Boolean

    /**
     * Retrieves a persistent string value.
     *
     * @param key The res id of the name of the persistent string value.
     * @return The persistent string value.
     */
    fun getStringById(key: Int, defaultValue: String?): String?

    /**
     * Sets a persistent string value.
     *
     * @param key   The res id of the name of the persistent string value.
     * @param value The persistent string value.
     */
    fun putStringById(key: Int, value: String?)
}
