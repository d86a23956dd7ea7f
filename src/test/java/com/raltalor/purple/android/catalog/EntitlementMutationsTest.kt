/*
 * Checks the entitlement mutations (login, login with an external token, logout, token refresh and
 * verify) without a server. Each test first turns an operation's arguments into its variables map
 * with empty custom scalar adapters and compares it key by key. It then feeds a hand-written JSON
 * response through the operation's own parser and reads the result. The appInfo, deviceInfo and
 * userData fixtures are shared but never changed, so the tests do not depend on their order.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.EntitlementErrorCode
import com.raltalor.purple.android.catalog.type.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EntitlementMutationsTest {

    /**
     * Passed as the first two arguments of every mutation; only the login test checks how they are
     * written out.
     */
    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0")
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.ANDROID, smallestScreenWidthDp = Optional.Present(600))

    /**
     * JSON for the success branch, pasted into several responses. Its __typename must stay
     * EntitlementUserData, or the user-data inline fragment comes back null and the later `!!`
     * reads throw.
     */
    private val userData = """{"__typename":"EntitlementUserData","accessToken":"at-1","refreshToken":"rt-1","roles":["premium"]}"""

    @Test
    fun loginReadsTheErrorBranchAndWritesItsVariables() {
        // password is passed as Optional.Present, so "password" appears among the variable keys;
        // an absent Optional would be left out of valueMap.
        val mutation = LoginMutation(appInfo, deviceInfo, "alice", password = Optional.Present("secret"))
        // valueMap holds the variables as plain Kotlin values: input objects become maps and enums
        // become their names.
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "username", "password"), variables.keys)
        assertEquals(mapOf("appId" to "kiosk", "appVersion" to "1.0"), variables["appInfo"])
        assertEquals(mapOf("deviceId" to "dev-1", "deviceModel" to "Pixel", "deviceOs" to "14", "locale" to "de_DE", "platform" to "ANDROID", "smallestScreenWidthDp" to 600), variables["deviceInfo"])
        assertEquals("alice", variables["username"])
        assertEquals("secret", variables["password"])

        // dataAssertNoErrors throws if the response has errors or no data, so a payload lost in
        // parsing fails here and not at a later null check.
        val login = mutation.parseJsonResponse("""{"data":{"login":{"__typename":"EntitlementError","code":"WRONG_PASSWORD_OR_USERNAME","message":"denied"}}}""")
            .dataAssertNoErrors.login
        assertEquals("EntitlementError", login.__typename)
        // The shared fragment picks its branch from __typename: EntitlementError fills
        // onEntitlementError and leaves onEntitlementUserData null.
        assertEquals("EntitlementError", login.entitlementFields.__typename)
        assertNull(login.entitlementFields.onEntitlementUserData)
        assertEquals(EntitlementErrorCode.WRONG_PASSWORD_OR_USERNAME, login.entitlementFields.onEntitlementError!!.code)
        assertEquals("denied", login.entitlementFields.onEntitlementError!!.message)
    }

    @Test
    fun loginReadsTheUserDataBranch() {
        // No password argument is given here; this test only reads the response, so it does not
        // check which variables this form writes.
        val login = LoginMutation(appInfo, deviceInfo, "alice").parseJsonResponse("""{"data":{"login":$userData}}""").dataAssertNoErrors.login
        assertEquals("EntitlementUserData", login.__typename)
        assertNull(login.entitlementFields.onEntitlementError)
        val user = login.entitlementFields.onEntitlementUserData!!
        assertEquals("at-1", user.accessToken)
        assertEquals("rt-1", user.refreshToken)
        assertEquals(listOf("premium"), user.roles)
    }

    @Test
    fun loginWithExternalTokenReadsItsFieldAndWritesItsVariables() {
        val mutation = LoginWithExternalTokenMutation(appInfo, deviceInfo, "ext-9")
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "externalToken"), variables.keys)
        assertEquals("ext-9", variables["externalToken"])

        val result = mutation.parseJsonResponse("""{"data":{"loginWithExternalToken":$userData}}""").dataAssertNoErrors.loginWithExternalToken
        assertEquals("EntitlementUserData", result.__typename)
        assertEquals("at-1", result.entitlementFields.onEntitlementUserData!!.accessToken)
    }

    @Test
    fun logoutReadsItsBooleanAndWritesItsVariables() {
        val mutation = LogoutMutation(appInfo, deviceInfo, "at-1", refreshToken = Optional.Present("rt-1"))
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "accessToken", "refreshToken"), variables.keys)
        assertEquals("at-1", variables["accessToken"])
        assertEquals("rt-1", variables["refreshToken"])

        // logout parses to a plain Boolean rather than to the shared entitlement fragment.
        assertTrue(mutation.parseJsonResponse("""{"data":{"logout":true}}""").dataAssertNoErrors.logout)
    }

    @Test
    fun refreshAccessTokenReadsItsFieldAndWritesItsVariables() {
        val mutation = RefreshAccessTokenMutation(appInfo, deviceInfo, "rt-1")
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "refreshToken"), variables.keys)
        assertEquals("rt-1", variables["refreshToken"])

        val result = mutation.parseJsonResponse("""{"data":{"refreshAccessToken":$userData}}""").dataAssertNoErrors.refreshAccessToken
        assertEquals("EntitlementUserData", result.__typename)
        assertEquals("rt-1", result.entitlementFields.onEntitlementUserData!!.refreshToken)
    }

    @Test
    fun verifyTokenReadsItsFieldAndWritesItsVariables() {
        val mutation = VerifyTokenMutation(appInfo, deviceInfo, "at-1")
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "accessToken"), variables.keys)
        assertEquals("at-1", variables["accessToken"])

        // The response field is "verify", not the operation's name, so the JSON must use that key.
        val result = mutation.parseJsonResponse("""{"data":{"verify":$userData}}""").dataAssertNoErrors.verify
        assertEquals("EntitlementUserData", result.__typename)
        // roles comes from userData as a one-entry list, so it is not empty.
        assertFalse(result.entitlementFields.onEntitlementUserData!!.roles.isEmpty())
    }
}
