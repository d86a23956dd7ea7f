/*
 * Declares the schema scalar "String" as a custom scalar mapped to kotlin.String.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CustomScalarType

class StringType {
    companion object {
        val type = CustomScalarType("String", "kotlin.String")
    }
}
