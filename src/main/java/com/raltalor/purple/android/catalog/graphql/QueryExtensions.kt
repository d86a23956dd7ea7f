/*
 * Sends catalog queries and mutations through an ApolloClient and turns answers rejected with
 * INVALID_ENTITLEMENT_TOKEN into one refresh-and-retry round. retryWithEntitlement runs the query
 * once and checks the returned errors. Only when that code appears does it hand the retry overload
 * its callbacks: refreshing the token, verifying the login in the background and resending a
 * freshly built query. The retryWithEntitlementLogN helpers, the typealias, the logger and the
 * lock accessors give that shared code its logging and its names.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.exception.ApolloException
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import com.raltalor.purple.android.entitlement.EntitlementManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import mu.KLogger
import mu.KotlinLogging

/**
 * The execution helpers the repository calls besides [executeAwait] for queries (Query.kt):
 * mutations, the argument-named forms, and [retryWithEntitlement] on a client, which runs the
 * shared entitlement handling of Query.kt.
 */

/** The error code of an answer sent with an entitlement token the server does not accept. */
internal const val INVALID_ENTITLEMENT_TOKEN = "INVALID_ENTITLEMENT_TOKEN"

/** A result whose failure may be any throwable, as the repository spells it with one type. */
internal typealias Outcome<V> = Result<V, Throwable>

/** Logger of the query executions that handle an invalid entitlement inline. */
internal val queryLogger: KLogger = KotlinLogging.logger("GraphQLCatalogQuery")

/** The lock of Query.kt under which tokens are refreshed, one refresh at a time. */
internal val entitlementRetryMutex: Mutex get() = mutex

/** The same lock, as the publications query names it. */
internal val entitlementMutex: Mutex get() = mutex

/**
 * Each of these builds the log object of its name for this query and invokes it, returning that
 * call's result unchanged.
 */
internal fun Query<*>.retryWithEntitlementLog1(): Any = InvalidEntitlementLog(this)()

internal fun Query<*>.retryWithEntitlementLog2(): Any = InvalidEntitlementTriggerOAuthLog(this)()

internal fun Query<*>.retryWithEntitlementLog4(): Any = InvalidEntitlementNotRefreshedLog(this)()

internal fun Query<*>.retryWithEntitlementLog5(): Any = InvalidEntitlementRetriedLog(this)()

internal fun Query<*>.retryWithEntitlementLog6(): Any = InvalidEntitlementNoRefreshTokenLog(this)()

/**
 * Executes the [mutation] and awaits its data; any reported error fails the call.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <D : Mutation.Data> ApolloClient.executeAwait(mutation: Mutation<D>): Result<D, ApolloException> =
    MutationAwaitBlock(this, mutation as Mutation<Mutation.Data>).invoke().map { it as D }

/**
 * [executeAwait] for a query, with the client as an argument.
 */
internal suspend fun <D : Query.Data> executeAwait(query: Query<D>, apolloClient: ApolloClient, fetchPolicy: FetchPolicy) =
    apolloClient.executeAwait(query, fetchPolicy)

/**
 * [executeAwait] for a mutation, with the client as an argument.
 */
internal suspend fun <D : Mutation.Data> executeAwait(mutation: Mutation<D>, apolloClient: ApolloClient) =
    apolloClient.executeAwait(mutation)

/**
 * Executes the query that [query] builds. When the answer carries the error
 * [INVALID_ENTITLEMENT_TOKEN], the access token is refreshed (once, under the shared lock) and a
 * newly built query is sent once more; without a refresh token the login is verified instead and
 * the first answer is kept. Returns the data of the answer that is kept.
 */
internal suspend fun <D : Query.Data> ApolloClient.retryWithEntitlement(
    entitlementManager: EntitlementManager,
    fetchPolicy: FetchPolicy = FetchPolicy.NetworkFirst,
    query: () -> Query<D>,
): Result<D, Exception> {
    // Kept so the refresh callback can compare the current token against the one this query was
    // sent with.
    val rejectedAccessToken = entitlementManager.accessToken
    val firstQuery = query()
    val result = executeAwait(firstQuery, fetchPolicy)
    // A failed call holds no value, so get() gives null and the failure is returned unchanged
    // below; an answer without errors counts as accepted.
    val invalidEntitlement = result.get()?.errors.orEmpty().any { it.code == INVALID_ENTITLEMENT_TOKEN }
    if (!invalidEntitlement) {
        return result.map { it.data }
    }
    // The login is verified on its own, outliving the caller, which gets the first answer.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // hasRefreshToken is false for a null or blank refresh token, which, under the contract
    // described above, makes the overload verify the login and keep the first answer.
    return retryWithEntitlement(
        query = firstQuery,
        originalResult = result,
        hasRefreshToken = !entitlementManager.refreshToken.isNullOrBlank(),
        refreshToken = {
            // A query that waited for the lock finds the token another one refreshed already.
            entitlementManager.accessToken != rejectedAccessToken || try {
                // Returns true on success; an exception from the refresh becomes false instead of
                // escaping from the query.
                entitlementManager.refreshAccessToken()
                true
            } catch (e: Exception) {
                false
            }
        },
        verifyLogin = {
            scope.launch {
                try {
                    // Runs in its own SupervisorJob scope on the IO dispatcher, not tied to the
                    // caller's job, so cancelling the caller does not cancel it.
                    entitlementManager.verifyLogin()
                } catch (e: Exception) {
                    // A failed verification is logged at info level with the query's operation
                    // name and does not reach the caller.
                    queryLogger.info { "verifyLogin after ${firstQuery.name()} failed: $e" }
                }
            }
        },
        retry = { executeAwait(query(), fetchPolicy) },
    ).map { it.data }
}
