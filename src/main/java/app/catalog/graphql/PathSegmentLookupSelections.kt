/*
 * Builds the selection tree that resolves a list of path segments, under catalog, into lookup
 * results read through SearchResultSelections. catalogFields nests lookupPathSegmentsFields, which
 * nests the per-item fragment list. Each is declared above its user because object properties are
 * initialized in order.
 */
package app.catalog.graphql

import app.catalog.query.CatalogTypes
import app.catalog.query.PathSegmentLookupResultType
import app.catalog.query.StringType
import app.graphql.selections.SearchResultSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object PathSegmentLookupSelections {
    /**
     * The fragment binds SearchResultSelections only to PathSegmentLookupResult, using the
     * selected __typename.
     */
    private val pathSegmentLookupResultTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PathSegmentLookupResult", listOf("PathSegmentLookupResult")).selections(SearchResultSelections.searchResultSelections).build()
    )

    /**
     * The type is a non-null list of non-null PathSegmentLookupResult, written
     * [PathSegmentLookupResult!]!, and the fragment selections apply to each element. The whole
     * pathSegments value comes from one variable.
     */
    private val lookupPathSegmentsFields = listOf(
        CompiledField.Builder("lookupPathSegments", PathSegmentLookupResultType.type.notNull().list().notNull()).arguments(
            listOf(
                CompiledArgument.Builder("pathSegments", CompiledVariable("pathSegments")).build()
            )
        ).selections(
            pathSegmentLookupResultTypeFields
        ).build()
    )

    /**
     * catalog reads the same appInfo, authorization and deviceInfo variables as the other catalog
     * selections.
     */
    val catalogFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("catalog", CatalogTypes.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build()
            )
        ).selections(
            lookupPathSegmentsFields
        ).build()
    )
}
