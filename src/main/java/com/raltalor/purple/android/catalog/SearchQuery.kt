/*
 * Describes the catalog search operation for the Apollo GraphQL client. The constructor holds the
 * request variables, serializeVariables hands them to SearchQueryInputAdapter, and the operation
 * id and document text go to the server. adapter() then reads the reply into Data2 through
 * CatalogSectionAdapter. Every variable after phrase defaults to Optional.Absent, so callers set
 * only what they need. The include flags and propertyFilter change which fields come back rather
 * than which results match, because the document uses them only in @include directives and on the
 * properties field. rootField() lays out the same response shape for the normalized cache.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogSectionAdapter
import app.catalog.adapter2.SearchQueryInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.SearchField
import app.catalog.graphql2.CatalogFragment
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentFilter
import app.catalog.query.ContentSearchResultComparator
import app.catalog.query.DeviceInfo
import app.catalog.query.IssuePageComparator
import app.catalog.query.PropertyFilter
import app.catalog.query.QueryType
import app.catalog.graphql.CatalogSearchSelections

/**
 * Search query for catalog content
 * @param appInfo Information of the app requesting the content
 * @param deviceInfo Information of the device requesting the content
 * @param authorization Authorization of the user requesting the content
 * @param phrase Search phrase
 * @param fields In which fields to search
 * @param findAll Whether all words of the phrase must be found
 * @param fuzzy Whether to use fuzzy matching
 * @param sortResults How to sort results
 * @param sortPages How to sort pages within an issue
 * @param contentFilter How to filter content
 * @param first Max results
 * @param after Cursor for the results
 * @param includeSearchCount Whether to return the count of the search
 * @param includeBundledContent Whether to include bundled content
 * @param includeResources Whether to include resources
 * @param includeBlocks Whether to include blocks
 * @param includeHtml Whether to include html
 * @param includeContentSeoMetadata Whether to include seo metadata
 * @param includeContentCount Whether to include content count
 * @param propertyFilter Filter for properties
 */
data class SearchQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val phrase: String,
    val fields: Optional<List<SearchField>> = Optional.Absent,
    val findAll: Optional<Boolean> = Optional.Absent,
    val fuzzy: Optional<Boolean> = Optional.Absent,
    val sortResults: Optional<List<ContentSearchResultComparator>> = Optional.Absent,
    val sortPages: Optional<List<IssuePageComparator>> = Optional.Absent,
    val contentFilter: Optional<ContentFilter> = Optional.Absent,
    val first: Optional<Int> = Optional.Absent,
    val after: Optional<String> = Optional.Absent,
    val includeSearchCount: Optional<Boolean> = Optional.Absent,
    val includeBundledContent: Optional<Boolean> = Optional.Absent,
    val includeResources: Optional<Boolean> = Optional.Absent,
    val includeBlocks: Optional<Boolean> = Optional.Absent,
    val includeHtml: Optional<Boolean> = Optional.Absent,
    val includeContentSeoMetadata: Optional<Boolean> = Optional.Absent,
    val includeContentCount: Optional<Boolean> = Optional.Absent,
    val propertyFilter: Optional<PropertyFilter> = Optional.Absent
) : Query<SearchQuery.Data2> {

    /**
     * Apollo uses this id for persisted-query requests, so it has to stay paired with the exact
     * text returned by document().
     */
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    /**
     * Must equal the operation name declared in the document, "Search", because GraphQL picks the
     * operation to run by that name.
     */
    override fun name(): String = "Search"

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Passes the whole query object so the adapter can read every property; how Absent values
        // are written is left to that adapter.
        SearchQueryInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Parses the response data object into Data2; obj() wraps the adapter so that it reads the
     * enclosing JSON object.
     */
    override fun adapter(): Adapter<Data2> = CatalogSectionAdapter.obj()

    /**
     * Roots the compiled selections at a field named data of the query type. The selection set
     * comes from CatalogSearchSelections and has to agree with the fragments in OPERATION_DOCUMENT
     * for cache reads and writes to line up.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", type = QueryType.type)
        .selections(CatalogSearchSelections.catalogSelections)
        .build()

    companion object {
        // Opaque identifier returned by id(); nothing in this class derives it from
        // OPERATION_DOCUMENT, so the two are only kept in step by editing both.
        const val OPERATION_ID: String = "162a0ff4efc510ae21e73f6e93ee130d4cebce160b89b55c6d0f0f3eb79bbb98"
        // GraphQL fills in the false defaults for include flags the request does not send, and
        // each fragment name may appear only once in the text. Worked case: includeBlocks = true
        // with includeHtml unset gives post results blocks and previewBlocks but no contentHtml or
        // previewContentHtml. sortPages and includeContentCount act only on pagesConnection inside
        // issue results, and includeSearchCount acts only on the top-level totalCount.
        // propertyFilter applies only to the properties in content metadata, not to thumbnail,
        // block or resource properties.
        val OPERATION_DOCUMENT: String =
            "query Search(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$phrase: String!, \$fields: [SearchField!], \$findAll: Boolean, \$fuzzy: Boolean, \$sortResults: [ContentSearchResultComparator!], \$sortPages: [IssuePageComparator!], \$contentFilter: ContentFilter, \$first: Int, \$after: String, \$includeSearchCount: Boolean! = false " +
                ", \$includeBundledContent: Boolean! = false " +
                ", \$includeResources: Boolean! = false " +
                ", \$includeBlocks: Boolean! = false " +
                ", \$includeHtml: Boolean! = false " +
                ", \$includeContentSeoMetadata: Boolean! = false " +
                ", \$includeContentCount: Boolean! = false " +
                ", \$propertyFilter: PropertyFilter) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { contentSearchConnection(searchPhrase: \$phrase, searchFields: \$fields, findAllWords: \$findAll, fuzzyMatching: \$fuzzy, sort: \$sortResults, contentFilter: \$contentFilter, first: \$first, after: \$after) { __typename ...SearchResultConnectionFields } } } " +
                " fragment PageInfoFields on PageInfo { hasNextPage endCursor } " +
                " fragment PropertyFields on Property { key value } " +
                " fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } } " +
                " fragment SeoFields on SeoMetadata { key value } " +
                " fragment ContentMetadataFields on Content { id version name description index alias externalId publicationDate unpublishDate lastModified access publication { id type } productId properties(filter: \$propertyFilter) { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } } " +
                " fragment ContentPurchaseDataFields on Content { purchaseData { purchased purchasedBy } } " +
                " fragment IssueMetadataFields on Issue { contentLength previewContentLength numberOfPages } " +
                " fragment IssueSearchResultFields on IssueSearchResult { issue { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...IssueMetadataFields } pagesConnection(sort: \$sortPages) { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeContentCount) edges { pageHit: node { excerpt pageIndex pageLabel pageNumber pageTitle elementAlias } } } } " +
                " fragment BundleSummaryFields on BundleSummary { id bundleType } " +
                " fragment AuthorsFields on Author { name email } " +
                " fragment TaxonomySummaryFields on Taxonomy { id internalId name type parentId properties { __typename ...PropertyFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } } " +
                " fragment PostBlocksFields on ContentBlock { id type parentId children sequence level html properties { __typename ...PropertyFields } } " +
                " fragment ResourceFields on Resource { contentLength id type url properties { __typename ...PropertyFields } } " +
                " fragment PostMetadataFields on Post { bundleId postType bundles { __typename ...BundleSummaryFields } authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } blocks: content @include(if: \$includeBlocks) { __typename ...PostBlocksFields } previewBlocks: previewContentBlocks @include(if: \$includeBlocks) { __typename ...PostBlocksFields } contentHtml @include(if: \$includeHtml) previewContentHtml @include(if: \$includeHtml) resources @include(if: \$includeResources) { __typename ...ResourceFields } previewResources @include(if: \$includeResources) { __typename ...ResourceFields } } " +
                " fragment PostSearchResultFields on PostSearchResult { excerpt post { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } " +
                " fragment BundleMetadataFields on Bundle { bundleType authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } contents @include(if: \$includeBundledContent) { content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } } " +
                " fragment BundleSearchResultFields on BundleSearchResult { bundle { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...BundleMetadataFields } posts { __typename ...PostSearchResultFields } } " +
                " fragment SearchResultConnectionFields on CatalogSearchConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeSearchCount) edges { contentSearchResult: node { __typename ... on IssueSearchResult { __typename ...IssueSearchResultFields } ... on PostSearchResult { __typename ...PostSearchResultFields } ... on BundleSearchResult { __typename ...BundleSearchResultFields } } } }"
    }

    /**
     * Mirrors the catalog field of the document, which selects only the search connection.
     */
    data class Catalog(
        val contentSearchConnection: ContentSearchConnection
    )

    /**
     * __typename is kept because the document requests it on contentSearchConnection; the spread
     * SearchResultConnectionFields is read into CatalogFragment.
     */
    data class ContentSearchConnection(
        val __typename: String,
        val searchResultConnectionFields: CatalogFragment
    )

    /**
     * Root of the parsed reply produced by adapter(); the Query<SearchQuery.Data2> supertype ties
     * the operation to this type.
     */
    data class Data2(val catalog: Catalog) : Query.Data
}
