/*
 * Selects one non-null key string and one non-null value string. PropertySelections2 reads each
 * entry of a block's properties list through this pair.
 */
package app.graphql.selections

import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

object KeyValueSelections {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "key",
            type = StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "value",
            type = StringType.type.notNull()
        ).build()
    )
}
