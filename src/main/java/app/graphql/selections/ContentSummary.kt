/*
 * Minimal identification of a content item: a non-null id and contentType enum, plus postType, the
 * only field here that may be null.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.ContentType

import app.catalog.query.IdType
import app.catalog.query.StringType

internal object ContentSummary {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("contentType", ContentType.type.notNull()).build(),
        CompiledField.Builder("postType", StringType.type).build(),
    )
}
