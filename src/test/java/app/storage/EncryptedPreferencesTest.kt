/*
 * Exercises EncryptedPreferences over a plain SharedPreferences-backed service: it round-trips
 * each value type, removes a key, checks that no readable key or value reaches the backing file,
 * and checks that reopening keeps the salt while another device id reads nothing back.
 */
package app.storage

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EncryptedPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The salt lives in this plain service, so the test can read it directly.
     */
    private val plain = SharedPreferencesDataService(
        context.resources, context.getSharedPreferences("plain", Context.MODE_PRIVATE))

    @Test
    fun storesValuesEncryptedUnderOneStoredSalt() {
        val preferences = EncryptedPreferences(context, plain)
        // resetPreferences runs before any access and leaves a salt under "salt" in the plain
        // service.
        preferences.resetPreferences("device-1")
        val salt = plain.getString("salt", null)
        assertNotNull(salt)

        preferences.putString("token", "secret-token")
        preferences.putInt("count", 42)
        preferences.putLong("since", 1234567890123L)
        preferences.putBoolean("enabled", true)
        assertEquals("secret-token", preferences.getString("token", null))
        assertEquals(42, preferences.getInt("count", 0))
        assertEquals(1234567890123L, preferences.getLong("since", 0L))
        assertTrue(preferences.getBoolean("enabled", false))
        // Four puts give four keys, so getAllKeys counts logical keys.
        assertEquals(4, preferences.getAllKeys().size)

        preferences.remove("count")
        // After remove, the default 7 comes back instead of 42.
        assertEquals(7, preferences.getInt("count", 7))
        assertEquals(3, preferences.getAllKeys().size)

        // The "default" file holds the encrypted entries; none of its keys or values may show the
        // plain ones.
        val raw = context.getSharedPreferences("default", Context.MODE_PRIVATE).all
        assertFalse(raw.keys.any { it in setOf("token", "since", "enabled") })
        // Values are compared as strings, so a Long or Boolean stored as text would also fail the
        // check.
        assertFalse(raw.values.any { "secret-token" in it.toString() || it == "1234567890123" || it == "true" })

        val reopened = EncryptedPreferences(context, plain)
        reopened.resetPreferences("device-1")
        // Reopening with the same device id keeps the stored salt rather than making a new one.
        assertEquals(salt, plain.getString("salt", null))
        assertEquals("secret-token", reopened.getString("token", null))
        reopened.resetPreferences("device-2")
        // A different device id gets no value back for the old key.
        assertNull(reopened.getString("token", null))
    }
}
