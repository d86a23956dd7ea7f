/*
 * Maps the GraphQL ID scalar to kotlin.String as a CustomScalarType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CustomScalarType

class IdType {
    companion object {
        val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")
    }
}
