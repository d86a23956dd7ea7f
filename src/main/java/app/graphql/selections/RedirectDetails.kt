/*
 * Selects five non-null redirect fields: id, identifier, the redirectType enum, the target string
 * and the integer statusCode. It differs from RedirectSummary only in naming the enum field
 * redirectType instead of type, so the two produce different response keys.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.RedirectType

import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.StringType

internal object RedirectDetails {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("identifier", StringType.type.notNull()).build(),
        CompiledField.Builder("redirectType", RedirectType.type.notNull()).build(),
        CompiledField.Builder("target", StringType.type.notNull()).build(),
        CompiledField.Builder("statusCode", IntType.type.notNull()).build(),
    )
}
