/*
 * Minimal contract for logged-in user data, which exposes only the session token string.
 */
package app.account

interface UserData {
    val token: String
}
