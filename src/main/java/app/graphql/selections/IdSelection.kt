/*
 * Selects a single non-null id field of type IdType.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

import app.catalog.query.IdType

internal object IdSelection {
    val selections: List<CompiledSelection> = listOf(CompiledField.Builder("id", IdType.type.notNull()).build())
}
