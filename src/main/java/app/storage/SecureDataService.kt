package app.storage

/**
 * A PersistentDataService whose backing store can be reopened under a different key.
 */
interface SecureDataService : PersistentDataService {
    /**
     * Reopens the secure preferences with the given key.
     */
    fun resetPreferences(key: String)
}
