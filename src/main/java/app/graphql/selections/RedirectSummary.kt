/*
 * Selects five non-null redirect fields, and is the set used for each node of the redirect
 * connection. The enum field is requested as type, while RedirectDetails requests redirectType, so
 * code reading a summary must look under the type key.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.RedirectType

import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.StringType

internal object RedirectSummary {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("identifier", StringType.type.notNull()).build(),
        CompiledField.Builder("type", RedirectType.type.notNull()).build(),
        CompiledField.Builder("target", StringType.type.notNull()).build(),
        CompiledField.Builder("statusCode", IntType.type.notNull()).build(),
    )
}
