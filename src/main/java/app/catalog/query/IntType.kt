/*
 * Maps the GraphQL Int scalar to kotlin.Int as a CustomScalarType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CustomScalarType

class IntType {
    companion object {
        val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
    }
}
