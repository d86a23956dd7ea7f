/*
 * Selects the two cursor-pagination fields of PageInfo, which the connection selections in this
 * package wrap in a PageInfo fragment.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.BooleanTypes
import app.catalog.query.StringType

object PageInfoSelections {
    /**
     * hasNextPage is wrapped as non-null, while endCursor is declared nullable.
     */
    val pageInfoSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("hasNextPage", CompiledNotNullType(BooleanTypes.type)).build(),
        CompiledField.Builder("endCursor", StringType.type).build(),
    )
}
