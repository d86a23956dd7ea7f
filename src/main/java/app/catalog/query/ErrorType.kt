/*
 * Error interface descriptor, private and reached through getType; EntitlementErrorType declares
 * that it implements it.
 */
package app.catalog.query

import com.apollographql.apollo3.api.InterfaceType

class ErrorType {
    companion object {
        private val type = InterfaceType.Builder("Error").build()

        fun getType(): InterfaceType = type
    }
}
