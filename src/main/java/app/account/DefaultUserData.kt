/*
 * Gson-serializable user data holding only the session token, stored under the JSON field "token".
 */
package app.account

import com.google.gson.annotations.SerializedName

data class DefaultUserData(@SerializedName("token") override val token: String) : UserData
