/*
 * Selects one required string field named reason, exposed as reasonSelections for use in larger
 * selection trees.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.StringType

object ReasonSelections {
    val reasonSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("reason", CompiledNotNullType(StringType.type)).build(),
    )
}
