/*
 * Holds one page of string key/value settings: cursor data in pageInfo, an optional totalCount,
 * and one setting per edge.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class AppSettingsFields(
    val pageInfo: PageInfo,
    val totalCount: Int?,
    val edges: List<Edge>,
) : Fragment.Data {
    data class PageInfo(
        val __typename: String,
        val pageInfoFields: PageInfoFields,
    )

    data class Edge(
        val appSetting: AppSetting,
    )

    data class AppSetting(
        val key: String,
        val value: String,
    )
}
