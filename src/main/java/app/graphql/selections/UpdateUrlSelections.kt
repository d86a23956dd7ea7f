/*
 * Selects one required string field, updateUrl, and exposes it as updateUrlSelections.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.StringType

object UpdateUrlSelections {
    val updateUrlSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("updateUrl", CompiledNotNullType(StringType.type)).build(),
    )
}
