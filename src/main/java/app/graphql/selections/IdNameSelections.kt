/*
 * Selects just a non-null id and a non-null name, a flat selection set with no fragments or
 * arguments.
 */
package app.graphql.selections

import app.catalog.query.IdType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

internal object IdNameSelections {

    /**
     * Both fields are wrapped in CompiledNotNullType, so neither is expected to be null.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(ofType = IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build()
    )
}
