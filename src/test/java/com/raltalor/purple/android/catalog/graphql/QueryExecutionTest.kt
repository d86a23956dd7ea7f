/*
 * Drives the repository's ApolloClient helpers, executeAwait and retryWithEntitlement, against a
 * CatalogServer loaded with a small inline dataset of one user with a valid and an expired token
 * pair. executeAwait wraps the outcome in a Result: Ok carries the data with any errors, and Err
 * carries the exception. retryWithEntitlement builds the operation through a lambda, so a rebuilt
 * query can pick up a refreshed token. The retry tests count lambda calls and the fake manager's
 * refreshes and verifications. They show that a rejected token leads to at most one refresh and
 * one resend, and that without a refresh token the login is verified later while the first answer
 * is returned.
 */
package com.raltalor.purple.android.catalog.graphql

import android.os.Looper
import app.catalog.model.EntitlementResult
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.google.gson.JsonParser
import com.raltalor.purple.android.catalog.AppMetadataQuery
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.raltalor.purple.android.catalog.LoginMutation
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.entitlement.EntitlementManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.catalogserver.CatalogServer
import testing.awaitOnMain
import testing.fake

/**
 * The repository's execution helpers (executeAwait for queries and mutations, retryWithEntitlement)
 * against the stand-in catalog server: data, a GraphQL error without data, and an invalid
 * entitlement token that is refreshed once before the query is sent again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QueryExecutionTest {

    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(false))
    /**
     * The device info takes the first Platform value and the locale string de_DE.
     */
    private val deviceInfo = DeviceInfo("device-1", "Pixel", "14", "de_DE", Platform.values().first())

    private val server = CatalogServer()
    private lateinit var client: ApolloClient

    @Before
    fun startServer() {
        // The expired flag on the second pair is what makes the server reject at-expired.
        val data = JsonParser.parseString(
            """{
              "publications": [], "issues": [],
              "users": [ { "id": "user-1", "username": "reader", "password": "secret", "roles": [ "subscriber" ],
                "tokens": [ { "accessToken": "at-valid", "refreshToken": "rt-valid" },
                            { "accessToken": "at-expired", "refreshToken": "rt-of-expired", "expired": true } ],
                "purchases": [] } ],
              "appStatus": { "status": "AVAILABLE" }
            }""",
        ).asJsonObject
        val baseUrl = server.start(data, null, 0)
        // The client has no normalized cache configured; a FetchPolicy is still passed to the
        // helpers.
        client = ApolloClient.Builder().serverUrl("$baseUrl/graphql").build()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun queryDataComesBackWithoutNonFatalErrors() {
        val result = awaitOnMain { client.executeAwait(AppStatusQuery(appInfo, deviceInfo), FetchPolicy.NetworkOnly) }
        val value = (result as Ok).value
        assertEquals("AppAvailable", value.data.appStatus.__typename)
        // Ok holds both data and errors, so an answer can carry non-fatal errors along with its
        // data; this one has none.
        assertTrue(value.errors.isEmpty())
    }

    @Test
    fun errorsWithoutDataAreAFailure() {
        val valid = AppStatusQuery(appInfo, deviceInfo)
        // Delegation keeps the valid query's variables and adapters and swaps only the document
        // for one that asks for an unknown field, so the server answers with errors and no data.
        val broken = object : Query<AppStatusQuery.Data2> by valid {
            override fun document(): String = "query AppStatus { noSuchField }"
        }
        val result = awaitOnMain { client.executeAwait(broken, FetchPolicy.NetworkOnly) }
        assertTrue((result as Err).error is com.apollographql.apollo3.exception.ApolloException)
    }

    @Test
    fun mutationDataComesBack() {
        // The mutation is executed without a FetchPolicy argument.
        val result = awaitOnMain { client.executeAwait(LoginMutation(appInfo, deviceInfo, "reader", Optional.Present("secret"))) }
        val login = (result as Ok).value.login.entitlementFields
        assertTrue(login.onEntitlementUserData!!.accessToken.isNotBlank())
    }

    @Test
    fun invalidEntitlementTokenIsRefreshedOnceAndTheQuerySentAgain() {
        val entitlement = FakeEntitlement(accessToken = "at-expired", refreshToken = "rt-of-expired", refreshedToken = "at-valid")
        val sentTokens = mutableListOf<String>()
        val result = awaitOnMain {
            client.retryWithEntitlement(entitlement.manager, FetchPolicy.NetworkOnly) {
                // The lambda records the token it reads, which shows that the second build comes
                // after the refresh.
                sentTokens += entitlement.accessToken
                AppMetadataQuery(appInfo, deviceInfo, Authorization(accessToken = Optional.Present(entitlement.accessToken)))
            }
        }
        assertTrue(result is Ok)
        assertEquals(1, entitlement.refreshes)
        assertEquals(listOf("at-expired", "at-valid"), sentTokens)
    }

    @Test
    fun aSecondInvalidAnswerIsKeptWithoutAnotherRetry() {
        // The server does not know at-unknown, so the resent query is rejected as well; that
        // second answer is still returned as Ok and no further refresh follows.
        val entitlement = FakeEntitlement(accessToken = "at-expired", refreshToken = "rt-of-expired", refreshedToken = "at-unknown")
        var builds = 0
        val result = awaitOnMain {
            client.retryWithEntitlement(entitlement.manager, FetchPolicy.NetworkOnly) {
                builds++
                AppMetadataQuery(appInfo, deviceInfo, Authorization(accessToken = Optional.Present(entitlement.accessToken)))
            }
        }
        assertTrue(result is Ok)
        assertEquals(1, entitlement.refreshes)
        // Two builds: the first query and the single resend.
        assertEquals(2, builds)
    }

    @Test
    fun withoutARefreshTokenTheLoginIsVerifiedAndTheFirstAnswerKept() {
        // With an empty refresh token the helper cannot refresh.
        val entitlement = FakeEntitlement(accessToken = "at-expired", refreshToken = "", refreshedToken = "at-valid")
        var builds = 0
        val result = awaitOnMain {
            client.retryWithEntitlement(entitlement.manager, FetchPolicy.NetworkOnly) {
                builds++
                AppMetadataQuery(appInfo, deviceInfo, Authorization(accessToken = Optional.Present(entitlement.accessToken)))
            }
        }
        assertTrue(result is Ok)
        assertEquals(0, entitlement.refreshes)
        assertEquals(1, builds)
        // Verification happens after the result is returned, so the loop idles the main looper and
        // sleeps 10 ms up to 100 times, about one second, until verifyLogin has been seen.
        repeat(100) { if (entitlement.verifications == 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(1, entitlement.verifications)
    }

    /**
     * An [EntitlementManager] that answers only the members the execution helpers use; its
     * refresh swaps in [refreshedToken].
     */
    private class FakeEntitlement(
        @Volatile var accessToken: String,
        private val refreshToken: String,
        private val refreshedToken: String,
    ) {
        /**
         * The counters are volatile because the helpers may call the manager on other threads
         * while the test thread reads them.
         */
        @Volatile var refreshes = 0
        @Volatile var verifications = 0

        /**
         * Members not listed here throw UnsupportedOperationException, so any unexpected use fails
         * the test.
         */
        val manager = fake<EntitlementManager> { name, _ ->
            when (name) {
                "getAccessToken" -> accessToken
                "getRefreshToken" -> refreshToken
                "refreshAccessToken" -> {
                    refreshes++
                    accessToken = refreshedToken
                    Unit
                }
                "verifyLogin" -> {
                    // The result hands back whatever tokens the fake currently holds.
                    verifications++
                    EntitlementResult(accessToken, refreshToken, emptyList())
                }
                else -> throw UnsupportedOperationException(name)
            }
        }
    }
}
