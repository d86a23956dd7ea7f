/*
 * Describes, as Apollo compiled selections, the fields read from a paged connection of app
 * settings: page info, an optional total count, and edges whose nodes hold a key and a value. The
 * private lists nest from leaf to root into the public `selections`. Kotlin initializes an
 * object's properties top to bottom, so each list must stay declared below the lists it embeds.
 */
package app.graphql.selections

import app.catalog.query.AppSettingType
import app.catalog.query.CatalogAppSettingsConnectionEdgeTypes
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object AppSettingSelections {
    /**
     * Page info is read through a fragment on type PageInfo, which applies when the returned
     * __typename matches it. Its fields are reused from PageInfoSelections.
     */
    private val pageInfoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PageInfo", listOf("PageInfo")).selections(PageInfoSelections.pageInfoSelections).build()
    )
    private val keyValueFields = listOf(
        CompiledField.Builder("key", StringType.type.notNull()).build(),
        CompiledField.Builder("value", StringType.type.notNull()).build()
    )
    /**
     * The edge's node appears in the response under the alias appSetting rather than node, so
     * readers look up that key.
     */
    private val appSettingEdgeFields = listOf(
        CompiledField.Builder("node", AppSettingType.type.notNull()).alias("appSetting").selections(keyValueFields).build()
    )

    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(pageInfoFields).build(),
        // Selected only when the includeSettingCount variable is true
        CompiledField.Builder("totalCount", IntType.type.notNull())
            .condition(listOf(CompiledCondition("includeSettingCount", false))).build(),
        CompiledField.Builder(
            "edges",
            CatalogAppSettingsConnectionEdgeTypes.type.notNull().list().notNull()
        ).selections(appSettingEdgeFields).build()
    )
}
