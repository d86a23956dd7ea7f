/*
 * Keeps soft bookmark state in SharedPreferences. Each content id maps to its state bytes, stored
 * as a Base64 string, and a fixed LAST_CONTENT_ID entry holds the most recent content id.
 * Listeners are notified only when that last-content-id entry is set or cleared, not when states
 * are saved or removed.
 */
package com.raltalor.purple.android.bookmarks

import android.content.SharedPreferences
import android.util.Base64
import mu.KLogging as LoggingCompanion

class PurpleSoftBookmarkManager(
    private val sharedPreferences: SharedPreferences
) : SoftBookmarkStore {
    companion object : LoggingCompanion() {
        private const val LAST_CONTENT_ID_KEY = "LAST_CONTENT_ID"
    }

    private val listeners = mutableSetOf<SoftBookmarkStore.SoftBookmarkListener>()

    private fun notifyListeners() {
        // Iterates a copy, so a listener may add or remove listeners from onChanged without
        // disturbing the loop.
        HashSet(listeners).forEach {
            it.onChanged()
        }
    }

    override fun restoreSoftBookmark(contentId: String): ByteArray? {
        return sharedPreferences.getString(contentId, null)?.let { storedValue ->
            try {
                Base64.decode(storedValue, Base64.NO_WRAP)
            } catch (exception: Exception) {
                logger.warn { "Could not decode saved soft bookmark: ${exception.message}" }
                // Returns from restoreSoftBookmark itself, so unreadable Base64 yields null just
                // as a missing entry does.
                return null
            }
        }
    }

    override fun saveSoftBookmark(contentId: String, state: ByteArray) {
        val value = Base64.encodeToString(state, Base64.NO_WRAP)
        sharedPreferences.edit().putString(contentId, value).apply()
    }

    override fun getLastContentId(): String? {
        return sharedPreferences.getString(LAST_CONTENT_ID_KEY, null)
    }

    override fun clearLastContentId() {
        sharedPreferences.edit().remove(LAST_CONTENT_ID_KEY).apply()
        notifyListeners()
    }

    override fun setLastContentId(contentId: String) {
        sharedPreferences.edit().putString(LAST_CONTENT_ID_KEY, contentId).apply()
        notifyListeners()
    }

    override fun removeSoftBookmark(contentId: String) {
        sharedPreferences.edit().remove(contentId).apply()
    }
}
