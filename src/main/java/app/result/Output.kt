/*
 * Result types for operations. Output covers results without an identifier, such as the empty
 * marker and wrappers around an Apollo query or mutation request. IdentifiedOutput adds an
 * optional id. PayloadOutput and ErrorOutput always report a null id, and ValidatedPayloadOutput
 * requires a non-null payload.
 */
package app.result

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.Operation

sealed interface Output : Result

sealed interface IdentifiedOutput : Result {
    val id: String?
}

object EmptyOutput : Output

class PayloadOutput(
    val payload: Map<String, Any>?
) : IdentifiedOutput {

    override val id: String? = null

}

class ValidatedPayloadOutput(
    override val id: String?,
    val payload: Map<String, Any>
) : IdentifiedOutput

class ErrorOutput(
    val cause: Throwable
) : IdentifiedOutput {

    override val id: String? = null

}

class IdOutput(override val id: String?) : IdentifiedOutput

class IdPayloadOutput(override val id: String?, val payload: Map<String, Any>?) :
    IdentifiedOutput

class QueryOutput<D : Operation.Data>(val request: ApolloRequest<D>) : Output

class MutationOutput<D : Operation.Data>(val request: ApolloRequest<D>) : Output
