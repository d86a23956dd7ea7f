/*
 * Fetches one page of full issue details from the catalog as an Apollo query. It takes the same
 * five variables as the sync query, but its GraphQL text narrows and orders the results.
 * ProductsQueryInputAdapter writes the constructor values as variables, and CatalogWrapperAdapter2
 * reads the reply into Data2, whose ContentsConnection holds the LocalIssueDetailsConnectionFields
 * fragment. Each Issue node also carries its name, alias, external id, publication date, product
 * id, and publication name, type, properties and table-of-contents settings.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogWrapperAdapter2
import app.catalog.adapter2.ProductsQueryInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.LocalIssueDetailsConnectionFields
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.graphql.CatalogFilteredContentsSelections
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType

/**
 * after defaults to Optional.Absent, meaning no cursor. To continue a listing, pass the endCursor
 * of the previous page. filter never reaches the server alone, because QUERY always combines it
 * with an issue-only clause.
 */
data class LocalIssueDetailsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: ContentFilter,
    val after: Optional<String?> = Optional.Absent
) : Query<LocalIssueDetailsQuery.Data2> {
    override fun adapter(): Adapter<Data2> {
        return CatalogWrapperAdapter2.obj()
    }

    /**
     * Writes the constructor values as variables. They have to match the five names declared in
     * QUERY, since filter and after are only referenced inside the fixed AND and sort arguments.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        ProductsQueryInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * CatalogFilteredContentsSelections.catalogFields has to mirror the contentsConnection field
     * in QUERY, including its filter and sort arguments, because Apollo's cache keys a field by
     * its arguments.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", QueryType.type)
            .selections(CatalogFilteredContentsSelections.catalogFields).build()
    }

    override fun id(): String = "61b7b81f83d7603459aa0e88f753df9d8533bfde888107dbdd79608ba577a6dd"

    override fun document(): String = QUERY

    override fun name(): String = OPERATION_NAME

    data class Catalog(
        val contentsConnection: ContentsConnection
    )

    data class ContentsConnection(
        val __typename: String,
        val localIssueDetailsConnectionFields: LocalIssueDetailsConnectionFields
    )

    data class Data2(
        val catalog: Catalog
    ) : Query.Data

    companion object {
        /**
         * The caller's filter is wrapped in an AND with contentType ISSUE, and results are sorted
         * by index ascending. For example, a filter that matches a publication's issues and other
         * content returns only the issues, in index order. Only Issue nodes get fields; any other
         * node type returns just __typename.
         */
        const val QUERY: String =
            "query LocalIssueDetails(${"$"}appInfo: AppInfo!, ${"$"}deviceInfo: DeviceInfo!, ${"$"}authorization: Authorization!, ${"$"}filter: ContentFilter!, ${"$"}after: String) { catalog(appInfo: ${"$"}appInfo, deviceInfo: ${"$"}deviceInfo, authorization: ${"$"}authorization) { contentsConnection(filter: { AND: [${"$"}filter,{ contentType: { value: ISSUE }  } ] } , sort: [{ index: { direction: ASC }  } ], after: ${"$"}after) { " +
                    "__typename ...LocalIssueDetailsConnectionFields " +
                    "} } }" +
                    "  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment IssueResourceFields on Resource { contentLength id type url }  fragment IssueResources on Issue { resources { __typename ...IssueResourceFields } previewResources { __typename ...IssueResourceFields } }  fragment LocalIssueDetailsConnectionFields on CatalogContentsConnection { pageInfo { __typename ...PageInfoFields } edges { content: node { __typename ... on Issue { __typename id version name alias externalId contentLength previewContentLength publicationDate access productId properties { __typename ...PropertyFields } publication { id name type properties { __typename ...PropertyFields } tocSettings { pageLabelsEnabled style } } purchaseData { purchased purchasedBy } ...IssueResources } } } }"
        /**
         * Must stay equal to the name after the query keyword in QUERY.
         */
        const val OPERATION_NAME: String = "LocalIssueDetails"
    }
}
