/*
 * Runs Apollo GraphQL queries and maps every outcome into a Result: a response with data becomes
 * Ok, and anything else becomes Err. Apollo network and HTTP failures are wrapped as
 * NetworkException, so callers can tell transport failures apart from GraphQL errors.
 * retryWithEntitlement handles an invalid entitlement token. It logs each step through the lazy
 * log classes and runs token refreshes one at a time through the shared mutex. It then either
 * calls retry or returns the caller's original result.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.ResultWithNonFatalErrors
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Query as s0_2
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.fetchPolicy
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.raltalor.purple.android.commons.network.NetworkException
import mu.KLogger as b_2
import mu.KotlinLogging as e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private val logger: b_2 = e_2.logger {}

/**
 * Shared module-wide, so concurrent invalid-entitlement handlers refresh the token one after
 * another rather than in parallel.
 */
internal val mutex = Mutex()

/**
 * Execute the Apollo GraphQL `query` and await for execution to complete.
 */
internal suspend fun <D : s0_2.Data> ApolloClient.executeAwait(query: s0_2<D>, fetchPolicy: FetchPolicy): Result<ResultWithNonFatalErrors<D>, Exception> {
    @Suppress("UnnecessaryVariable")
    val dispatcher = Dispatchers.Main
    // Both the query execution and the mapping of its response run in the Main dispatcher's
    // context.
    return withContext(dispatcher) {
        try {
            this@executeAwait.query(query).fetchPolicy(fetchPolicy)
                .execute().let { response ->
                    val data = response.data
                    // A missing errors list counts as empty, so the branches below depend only on
                    // whether data is present.
                    val errors = response.errors.orEmpty()
                    // Data takes priority over errors; for example, data plus two errors, one with
                    // a code extension and one without, yields Ok with exactly one NonFatalError.
                    if (data != null) {
                        // These errors do not contain a message so filter only errors with explicit code in the extensions.
                        val nonFatalErrors = errors.mapNotNull { ex ->
                            ex.extensions?.get("code")?.toString()?.takeIf { it.isNotBlank() }?.let { code ->
                                NonFatalError(code, ex.message)
                            }
                        }
                        Ok(ResultWithNonFatalErrors(data, nonFatalErrors))
                    } else if (errors.isNotEmpty()) {
                        // query contains only errors, we return them
                        Err(ApolloException(errors.joinToString { it.message }))
                    } else {
                        // Neither data nor errors still gives Err, so Ok always carries data.
                        Err(ApolloException("No data returned"))
                    }
                }
        } catch (e: ApolloNetworkException) {
            // Uses the underlying cause when there is one, otherwise the Apollo exception itself,
            // so the wrapped exception always has a cause.
            Err(
                NetworkException(
                    message = e.message,
                    cause = e.cause ?: e
                )
            )
        } catch (e: ApolloHttpException) {
            // HTTP status failures are wrapped the same way as network failures.
            Err(
                NetworkException(
                    message = e.message,
                    cause = e.cause ?: e
                )
            )
        } catch (e: ApolloException) {
            // This catch must stay after its two subclasses; other Apollo failures pass through
            // unchanged.
            Err(e)
        } catch (e: Exception) {
            // Any other exception also becomes Err, so failures reach callers only through the
            // Result.
            Err(e)
        }
    }
}

/**
 * Handles an invalid entitlement token for [query]: refreshes the token if possible and re-executes the query,
 * otherwise returns [originalResult].
 */
internal suspend fun <D : s0_2.Data> retryWithEntitlement(
    query: s0_2<D>,
    originalResult: Result<ResultWithNonFatalErrors<D>, Exception>,
    hasRefreshToken: Boolean,
    refreshToken: suspend () -> Boolean,
    verifyLogin: () -> Unit,
    retry: suspend () -> Result<ResultWithNonFatalErrors<D>, Exception>
): Result<ResultWithNonFatalErrors<D>, Exception> {
    logger.info(InvalidEntitlementLog(query))
    return if (hasRefreshToken) {
        logger.info(InvalidEntitlementTriggerOAuthLog(query))
        // Refresh is done sequentially
        val tokenRefreshed = mutex.withLock { refreshToken() }
        if (tokenRefreshed) {
            logger.info(InvalidEntitlementRetriedLog(query))
            retry()
        } else {
            // If the token has not been refreshed return the original data that will contain the errors.
            logger.info(InvalidEntitlementNotRefreshedLog(query))
            originalResult
        }
    } else {
        logger.info(InvalidEntitlementNoRefreshTokenLog(query))
        // With no refresh token there is no retry; login verification is requested and the
        // original result is returned.
        verifyLogin()
        originalResult
    }
}
