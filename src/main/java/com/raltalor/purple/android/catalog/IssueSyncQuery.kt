/*
 * Describes one page of a catalog contents fetch used for syncing issues, as an Apollo query
 * object. The constructor values become the GraphQL variables, which serializeVariables hands to
 * CatalogVariablesAdapter. adapter() parses the reply into Data2, which nests Catalog,
 * ContentsConnection and the IssueSyncConnectionFields fragment. The document asks for pageInfo
 * with hasNextPage and endCursor, so a following page is fetched with a new instance whose after
 * carries the previous endCursor.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogDataAdapter3
import app.catalog.adapter2.CatalogVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.IssueSyncConnectionFields
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.graphql.CatalogContentsSelections2
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType

/**
 * Each property feeds the variable of the same name in QUERY. appInfo, deviceInfo, authorization
 * and filter are non-null there, while after is a nullable String whose Optional.Absent default
 * means no cursor is given.
 */
data class IssueSyncQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: ContentFilter,
    val after: Optional<String?> = Optional.Absent
) : Query<IssueSyncQuery.Data2> {
    /**
     * The adapter builds Data2 from the response and has to follow the selection set in QUERY. A
     * field added to the document without a matching adapter change is never read.
     */
    override fun adapter(): Adapter<Data2> {
        return CatalogDataAdapter3.obj()
    }

    /**
     * The variables written here must line up with the five declared in QUERY, because under
     * GraphQL rules a non-null variable left unwritten makes the request invalid.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        CatalogVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Gives Apollo the compiled selection tree under the query root type.
     * CatalogContentsSelections2.catalogFields has to describe the same fields as QUERY, because
     * the normalized cache walks this tree and not the text.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", QueryType.type)
            .selections(CatalogContentsSelections2.catalogFields).build()
    }

    override fun id(): String = "ea0de47077772a12d205f1b6059af6854b0c190d7f24d7fd25f52abbd7cc2472"

    override fun document(): String = QUERY

    override fun name(): String = OPERATION_NAME

    data class Catalog(
        val contentsConnection: ContentsConnection
    )

    /**
     * __typename is kept beside the fragment data because the fragment's fields are held as one
     * separate object instead of being flattened into this class.
     */
    data class ContentsConnection(
        val __typename: String,
        val issueSyncConnectionFields: IssueSyncConnectionFields
    )

    data class Data2(
        val catalog: Catalog
    ) : Query.Data

    companion object {
        /**
         * ${"$"} is a Kotlin template that yields a literal dollar sign, so each one becomes a
         * GraphQL variable marker such as $filter. filter and after go straight to
         * contentsConnection. Inside the fragment, a node that is not an Issue carries only
         * __typename and id, while an Issue also brings version, access, both lengths, purchase
         * data and resources.
         */
        const val QUERY: String =
            "query IssueSync(${"$"}appInfo: AppInfo!, ${"$"}deviceInfo: DeviceInfo!, ${"$"}authorization: Authorization!, ${"$"}filter: ContentFilter!, ${"$"}after: String) { catalog(appInfo: ${"$"}appInfo, deviceInfo: ${"$"}deviceInfo, authorization: ${"$"}authorization) { contentsConnection(filter: ${"$"}filter, after: ${"$"}after) { " +
                    "__typename ...IssueSyncConnectionFields " +
                    "} } }" +
                    "  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment IssueResourceFields on Resource { contentLength id type url }  fragment IssueResources on Issue { resources { __typename ...IssueResourceFields } previewResources { __typename ...IssueResourceFields } }  fragment IssueSyncConnectionFields on CatalogContentsConnection { pageInfo { __typename ...PageInfoFields } edges { content: node { __typename id ... on Issue { __typename id version access contentLength previewContentLength publication { id } properties { __typename ...PropertyFields } purchaseData { purchased purchasedBy } ...IssueResources } } } }"
        /**
         * name() returns this, and it has to equal the name after the query keyword in QUERY.
         */
        const val OPERATION_NAME: String = "IssueSync"
    }
}
