package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.ResultWithNonFatalErrors
import com.apollographql.apollo3.api.s0_2
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.i_2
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
 * Shared by every retryWithEntitlement call, so concurrent token refreshes run one at a time
 * rather than in parallel.
 */
private val mutex = Mutex()

/**
 * Execute the Apollo GraphQL `query` and await for execution to complete.
 */
internal suspend fun <D : s0_2.a_2> j1.b_2.executeAwait(query: s0_2<D>, fetchPolicy: FetchPolicy): n2.d_2<ResultWithNonFatalErrors<D>, Exception> {
    @Suppress("UnnecessaryVariable")
    val dispatcher = Dispatchers.Main
    // The whole request and its result mapping run on the main dispatcher, whatever the caller's
    // context.
    return withContext(dispatcher) {
        try {
            i_2.e(z(query), fetchPolicy)
                .c().let { response ->
                    val data = response.c
                    val errors = response.d.orEmpty()
                    // Data wins over errors: a response with both is a success, carrying the coded
                    // errors as non-fatal.
                    if (data != null) {
                        // These errors do not contain a message so filter only errors with explicit code in the extensions.
                        val nonFatalErrors = errors.mapNotNull { ex ->
                            ex.a()?.get("code")?.toString()?.takeIf { it.isNotBlank() }?.let { code ->
                                NonFatalError(code, ex.b())
                            }
                        }
                        n2.c_2(ResultWithNonFatalErrors(data, nonFatalErrors))
                    } else if (errors.isNotEmpty()) {
                        // query contains only errors, we return them
                        n2.a_2(ApolloException(errors.joinToString { it.b() }))
                    } else {
                        // Neither data nor errors came back, so a generic failure is returned
                        // rather than an empty success.
                        n2.a_2(ApolloException("No data returned"))
                    }
                }
        } catch (e: ApolloNetworkException) {
            // Network and HTTP failures are rewrapped as NetworkException; the Apollo exception
            // itself becomes the cause when it has none.
            n2.a_2(
                NetworkException(
                    message = e.message,
                    cause = e.cause ?: e
                )
            )
        } catch (e: ApolloHttpException) {
            n2.a_2(
                NetworkException(
                    message = e.message,
                    cause = e.cause ?: e
                )
            )
        } catch (e: ApolloException) {
            n2.a_2(e)
        } catch (e: Exception) {
            // Any other exception is returned as a failure value instead of propagating to the
            // caller.
            n2.a_2(e)
        }
    }
}

/**
 * Handles an invalid entitlement token for [query]: refreshes the token if possible and re-executes the query,
 * otherwise returns [originalResult].
 */
internal suspend fun <D : s0_2.a_2> retryWithEntitlement(
    query: s0_2<D>,
    originalResult: n2.d_2<ResultWithNonFatalErrors<D>, Exception>,
    hasRefreshToken: Boolean,
    refreshToken: suspend () -> Boolean,
    verifyLogin: () -> Unit,
    retry: suspend () -> n2.d_2<ResultWithNonFatalErrors<D>, Exception>
): n2.d_2<ResultWithNonFatalErrors<D>, Exception> {
    logger.f(InvalidEntitlementLog(query))
    return if (hasRefreshToken) {
        logger.f(InvalidEntitlementTriggerOAuthLog(query))
        // Refresh is done sequentially
        val tokenRefreshed = mutex.withLock { refreshToken() }
        if (tokenRefreshed) {
            logger.f(InvalidEntitlementRetriedLog(query))
            // The retry result is returned as is; a second invalid entitlement is not handled
            // again here.
            retry()
        } else {
            // If the token has not been refreshed return the original data that will contain the errors.
            logger.f(InvalidEntitlementNotRefreshedLog(query))
            originalResult
        }
    } else {
        logger.f(InvalidEntitlementNoRefreshTokenLog(query))
        // Without a refresh token the query is not retried; verifyLogin runs and the caller gets
        // the original errors.
        verifyLogin()
        originalResult
    }
}
