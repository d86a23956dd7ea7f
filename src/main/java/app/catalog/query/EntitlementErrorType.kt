/*
 * EntitlementError object type, declared to implement the Error interface obtained from
 * ErrorType.getType().
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class EntitlementErrorType {
    companion object {
        private val type = ObjectType.Builder("EntitlementError").interfaces(listOf(ErrorType.getType())).build()

        fun getType(): ObjectType = type
    }
}
