/*
 * Binds the GraphQL custom scalar "Long" to the Kotlin type kotlin.Long.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CustomScalarType

class LongScalarType {
    companion object {
        val type: CustomScalarType = CustomScalarType("Long", "kotlin.Long")
    }
}
