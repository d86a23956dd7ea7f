/*
 * Runs one GraphQL mutation through the Apollo client and folds the outcome into a Result. Any
 * GraphQL errors or absent data become a failure carrying an ApolloException; otherwise the
 * response data is the success value.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Mutation as j0_2
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.ApolloClient as GraphQLClient
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Result as Outcome
import com.github.michaelbull.result.Ok as Success

/**
 * Executes the mutation and wraps either its data or the failure.
 */
@Suppress("UNCHECKED_CAST")
internal class MutationAwaitBlock(
    private val client: GraphQLClient,
    private val mutation: j0_2<j0_2.Data>,
) {
    suspend fun invoke(): Outcome<j0_2.Data, ApolloException> = try {
        val response = client.mutation(mutation).execute()
        when {
            // Errors are checked before data, so a partial response carrying both data and errors
            // still fails; messages are joined with ", ", e.g. errors "a" and "b" give "a, b".
            response.hasErrors() -> {
                Failure(
                    ApolloException(
                        response.errors
                            .orEmpty()
                            .joinToString { it.message },
                    ),
                )
            }

            response.data == null -> {
                Failure(ApolloException("No data returned"))
            }

            else -> {
                Success(
                    (response.data as j0_2.Data),
                )
            }
        }
    } catch (exception: ApolloException) {
        // Only ApolloException is caught here; any other exception propagates to the caller.
        Failure(exception)
    }
}
