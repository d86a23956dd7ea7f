/*
 * Persists a single DefaultUserData as Gson JSON under one key of a PersistentDataService. The
 * getter reads and parses the stored text again on each access.
 */
package app.account

import app.storage.PersistentDataService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import mu.KLogging

class UserDataStore(private val persistentDataService: PersistentDataService) {

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Malformed stored JSON yields null, so the getter treats it the same as no stored data.
     */
    private fun parse(string: String): DefaultUserData? = try {
        gson.fromJson(string, DefaultUserData::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }

    var userData: DefaultUserData?
        get() = persistentDataService.getString(KEY_USER_DATA, null)?.let {
            parse(it)
        }
        set(value) {
            // Assigning null deletes the key rather than writing a JSON null.
            if (value == null) {
                persistentDataService.remove(KEY_USER_DATA)
            } else {
                persistentDataService.putString(KEY_USER_DATA, gson.toJson(value))
            }
        }

    companion object : KLogging() {
        private const val KEY_USER_DATA = "account_user_data"
    }
}
