/*
 * Declares the Author selection: a non-null name string and a nullable email string, spread by the
 * Author fragments in BundleSelections and PostSelections.
 */
package app.graphql.selections

import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

object AuthorSelections {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "name",
            type = StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "email",
            type = StringType.type
        ).build()
    )
}
