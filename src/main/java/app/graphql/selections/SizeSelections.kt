/*
 * A compiled Apollo selection set for a content item's sizes. contentLength and numberOfPages must
 * be present, while previewContentLength may be null because it lacks notNull.
 */
package app.graphql.selections

import app.catalog.query.IntType
import app.catalog.query.LongScalarType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

internal object SizeSelections {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("contentLength", LongScalarType.type.notNull()).build(),
        CompiledField.Builder("previewContentLength", LongScalarType.type).build(),
        CompiledField.Builder("numberOfPages", IntType.type.notNull()).build(),
    )
}
