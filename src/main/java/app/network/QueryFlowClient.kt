/*
 * Describes a client that runs an Apollo request and returns its responses as a Flow, along with
 * dispose for teardown.
 */
package app.network

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import kotlinx.coroutines.flow.Flow

interface QueryFlowClient {
    /**
     * The result is a Flow, so a single request may emit more than one response.
     */
    fun <D : Operation.Data> execute(request: ApolloRequest<D>): Flow<ApolloResponse<D>>

    fun dispose()
}
