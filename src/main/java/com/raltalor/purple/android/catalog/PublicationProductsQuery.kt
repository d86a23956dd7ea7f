/*
 * Defines a GraphQL query, built on Apollo Kotlin's Query interface, that pages through a
 * catalog's publication products and fetches each product's publications and their unlockable
 * contents. CatalogQueryInputAdapter2 writes the query's own properties out as variables, and
 * CatalogFieldAdapter parses the response into the nested Data, Catalog and
 * PublicationProductsConnection classes. rootField describes the same selection tree from the data
 * root. The name, id and operation text are fixed constants, so the variables and response classes
 * must keep matching the companion's query text.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogFieldAdapter
import app.catalog.adapter2.CatalogQueryInputAdapter2
import app.catalog.graphql.CatalogPublicationProductsSelections
import app.catalog.graphql2.PublicationProductsConnectionFields
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.PublicationProductFilter
import app.catalog.query.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class PublicationProductsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<PublicationProductFilter?> = Optional.Absent,
    val maxUnlockableContents: Optional<Int?> = Optional.Absent,
    val unlockableContentsFilter: Optional<ContentFilter?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
    val includeProductCount: Optional<Boolean> = Optional.Absent,
    val includeContentCount: Optional<Boolean> = Optional.Absent,
) : Query<PublicationProductsQuery.Data> {
    /**
     * Constant identifier returned alongside name() and document() for this operation.
     */
    override fun id(): String = "3c55af4727c5ecf4ba292ecb399be2fc71bf63233cce9157367145e59ff1ac15"

    override fun document(): String = operationDocument

    override fun name(): String = "PublicationProducts"

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Variable writing is handed entirely to CatalogQueryInputAdapter2, which receives this
        // whole query object rather than each value separately.
        CatalogQueryInputAdapter2.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps CatalogFieldAdapter so it reads a JSON object into Data.
     */
    override fun adapter(): Adapter<Data> = CatalogFieldAdapter.obj()

    /**
     * Builds a field named data of QueryType whose selections come from
     * CatalogPublicationProductsSelections.catalogFields; this tree has to mirror the shape of
     * operationDocument.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = QueryType.type,
        ).selections(
            selections = CatalogPublicationProductsSelections.catalogFields,
        ).build()
    }

    data class Data(
        val catalog: Catalog,
    ) : Query.Data

    data class Catalog(
        val publicationProductsConnection: PublicationProductsConnection,
    )

    /**
     * __typename is requested in the query text next to the fragment spread, and the fragment's
     * fields are kept in publicationProductsConnectionFields.
     */
    data class PublicationProductsConnection(
        val __typename: String,
        val publicationProductsConnectionFields: PublicationProductsConnectionFields,
    )

    companion object {
        /**
         * first and after page only the outer product connection. maxUnlockableContents and
         * unlockableContentsFilter are used only inside the PublicationProductsPublication
         * fragment, and there after is fixed to null, so each publication returns just its first
         * page of contents. Nodes are aliased as publicationProduct and unlockableContent.
         */
        val operationDocument: String = "query PublicationProducts(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}filter: PublicationProductFilter, ${'$'}maxUnlockableContents: Int, ${'$'}unlockableContentsFilter: ContentFilter, ${'$'}first: Int, ${'$'}after: String, ${'$'}includeProductCount: Boolean! = false , ${'$'}includeContentCount: Boolean! = false ) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { publicationProductsConnection(filter: ${'$'}filter, first: ${'$'}first, after: ${'$'}after) { __typename ...PublicationProductsConnectionFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment PublicationProductMetadataFields on PublicationProduct { id name description type hidden productId index thumbnails { __typename ...ThumbnailFields } properties { __typename ...PropertyFields } }  fragment PublicationProductsPublication on PublicationProduct { publications { id unlockableContentsConnection(first: ${'$'}maxUnlockableContents, after: null, contentFilter: ${'$'}unlockableContentsFilter) { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includeContentCount) edges { unlockableContent: node { id name publicationDate productId publicationId thumbnails { __typename ...ThumbnailFields } } } } } }  fragment ContentsCompletionProductFields on ContentsCompletionProduct { includesLatestContent purchased }  fragment RepeatablePurchaseProductFields on RepeatablePurchaseProduct { id }  fragment PublicationProductsConnectionFields on CatalogPublicationProductsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includeProductCount) edges { publicationProduct: node { __typename ...PublicationProductMetadataFields ...PublicationProductsPublication ... on ContentsCompletionProduct { __typename ...ContentsCompletionProductFields } ... on RepeatablePurchaseProduct { __typename ...RepeatablePurchaseProductFields } } } }"
    }
}
