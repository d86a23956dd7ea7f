/*
 * A compiled Apollo selection set for a taxonomy reference. parentIdentifier is the only nullable
 * field, so a top-level taxonomy parses with it null, while a missing id, taxonomyType, name or
 * identifier fails the parse.
 */
package app.graphql.selections

import app.catalog.query.IdType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

internal object TaxonomySelections {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("taxonomyType", StringType.type.notNull()).build(),
        CompiledField.Builder("name", StringType.type.notNull()).build(),
        CompiledField.Builder("identifier", StringType.type.notNull()).build(),
        CompiledField.Builder("parentIdentifier", StringType.type).build(),
    )
}
