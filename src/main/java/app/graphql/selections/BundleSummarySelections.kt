/*
 * Selects only a bundle's non-null id and non-null bundleType. This is the short form
 * PostSelections attaches to each post's bundles list, in place of the full BundleSelections tree.
 */
package app.graphql.selections

import app.catalog.query.IdType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.BundleType

object BundleSummarySelections {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = IdType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "bundleType",
            type = BundleType.type.notNull()
        ).build()
    )
}
