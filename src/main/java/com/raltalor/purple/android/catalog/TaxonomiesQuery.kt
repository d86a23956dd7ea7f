/*
 * Builds the Apollo GraphQL query that fetches one page of catalog taxonomies, optionally with a
 * nested page of contents under each taxonomy. Constructor values become the query variables,
 * which CatalogVariablesAdapter2 writes next to the fixed document text. The response is parsed by
 * CatalogWrapperAdapter into Data2, then Catalog, then TaxonomiesConnection, which carries the
 * TaxonomyFields fragment data. Boolean include flags switch on @include blocks in the document,
 * so the same query can return lean or detailed results.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogVariablesAdapter2
import app.catalog.adapter2.CatalogWrapperAdapter
import app.catalog.graphql.CatalogTaxonomiesSelections
import app.catalog.graphql2.TaxonomyFields
import app.catalog.query.Authorization
import app.catalog.query.AppInfo
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.PropertyFilter
import app.catalog.query.QueryType
import app.catalog.query.TaxonomyComparator
import app.catalog.query.TaxonomyFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Only appInfo, deviceInfo and authorization are required; every other variable defaults to
 * Optional.Absent. The nullable Optional types let a caller tell "not set" apart from an explicit
 * Optional.Present(null). Taxonomies are paged with first and after: for example first = 20 with
 * after set to the previous page's pageInfo endCursor requests the next 20. The content* variables
 * page the contents of each taxonomy in the same way, but only when includeContents is true.
 */
data class TaxonomiesQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<TaxonomyFilter?> = Optional.Absent,
    val sort: Optional<List<TaxonomyComparator>?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
    val includeTaxonomyCount: Optional<Boolean> = Optional.Absent,
    val includeTaxonomySeoMetadata: Optional<Boolean> = Optional.Absent,
    val includeContents: Optional<Boolean> = Optional.Absent,
    val contentFilter: Optional<ContentFilter?> = Optional.Absent,
    val contentSort: Optional<List<ContentComparator>?> = Optional.Absent,
    val contentFirst: Optional<Int?> = Optional.Absent,
    val contentAfter: Optional<String?> = Optional.Absent,
    val includeBundledContent: Optional<Boolean> = Optional.Absent,
    val includeResources: Optional<Boolean> = Optional.Absent,
    val includeBlocks: Optional<Boolean> = Optional.Absent,
    val includeHtml: Optional<Boolean> = Optional.Absent,
    val includeContentSeoMetadata: Optional<Boolean> = Optional.Absent,
    val includeContentCount: Optional<Boolean> = Optional.Absent,
    val propertyFilter: Optional<PropertyFilter?> = Optional.Absent,
) : Query<TaxonomiesQuery.Data2> {
    /**
     * The same fixed string is returned for every instance, whatever the variable values.
     */
    override fun id(): String = "dbe5b4b70f7ff25bfdd518d9fb600e08c211dcadaf0167e435319c02791e17f9"

    override fun document(): String = QueryDocument.document()

    /**
     * Matches the operation name declared in the document text below.
     */
    override fun name(): String = "Taxonomies"

    /**
     * Parsing is delegated to CatalogWrapperAdapter, so the shape of Data2 below has to match what
     * that adapter builds.
     */
    override fun adapter(): Adapter<Data2> = CatalogWrapperAdapter.obj()

    /**
     * Variable writing depends on CatalogVariablesAdapter2 reading this instance's fields, so a
     * field added to the constructor also has to be handled there.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        CatalogVariablesAdapter2.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Named QueryDocument so that document() above can call QueryDocument.document() without an
     * instance.
     */
    companion object QueryDocument {
        fun document(): String = """
            query Taxonomies(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}filter: TaxonomyFilter, ${'$'}sort: [TaxonomyComparator!], ${'$'}first: Int, ${'$'}after: String, ${'$'}includeTaxonomyCount: Boolean! = false , ${'$'}includeTaxonomySeoMetadata: Boolean! = false , ${'$'}includeContents: Boolean! = false , ${'$'}contentFilter: ContentFilter, ${'$'}contentSort: [ContentComparator!], ${'$'}contentFirst: Int, ${'$'}contentAfter: String, ${'$'}includeBundledContent: Boolean! = false , ${'$'}includeResources: Boolean! = false , ${'$'}includeBlocks: Boolean! = false , ${'$'}includeHtml: Boolean! = false , ${'$'}includeContentSeoMetadata: Boolean! = false , ${'$'}includeContentCount: Boolean! = false , ${'$'}propertyFilter: PropertyFilter) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { taxonomiesConnection(filter: ${'$'}filter, sort: ${'$'}sort, first: ${'$'}first, after: ${'$'}after) { __typename ...TaxonomyFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment SeoFields on SeoMetadata { key value }  fragment TaxonomyMetadataFields on Taxonomy { id internalId name description parentId thumbnails { __typename ...ThumbnailFields } properties { __typename ...PropertyFields } type seoMetadata @include(if: ${'$'}includeTaxonomySeoMetadata) { __typename ...SeoFields } }  fragment ContentMetadataFields on Content { id version name description index alias externalId publicationDate unpublishDate lastModified access publication { id type } productId properties(filter: ${'$'}propertyFilter) { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } seoMetadata @include(if: ${'$'}includeContentSeoMetadata) { __typename ...SeoFields } }  fragment ContentPurchaseDataFields on Content { purchaseData { purchased purchasedBy } }  fragment IssueMetadataFields on Issue { contentLength previewContentLength numberOfPages }  fragment BundleSummaryFields on BundleSummary { id bundleType }  fragment AuthorsFields on Author { name email }  fragment TaxonomySummaryFields on Taxonomy { id internalId name type parentId properties { __typename ...PropertyFields } seoMetadata @include(if: ${'$'}includeContentSeoMetadata) { __typename ...SeoFields } }  fragment PostBlocksFields on ContentBlock { id type parentId children sequence level html properties { __typename ...PropertyFields } }  fragment ResourceFields on Resource { contentLength id type url properties { __typename ...PropertyFields } }  fragment PostMetadataFields on Post { bundleId postType bundles { __typename ...BundleSummaryFields } authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } blocks: content @include(if: ${'$'}includeBlocks) { __typename ...PostBlocksFields } previewBlocks: previewContentBlocks @include(if: ${'$'}includeBlocks) { __typename ...PostBlocksFields } contentHtml @include(if: ${'$'}includeHtml) previewContentHtml @include(if: ${'$'}includeHtml) resources @include(if: ${'$'}includeResources) { __typename ...ResourceFields } previewResources @include(if: ${'$'}includeResources) { __typename ...ResourceFields } }  fragment BundleMetadataFields on Bundle { bundleType authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } contents @include(if: ${'$'}includeBundledContent) { content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } }  fragment ContentFields on Content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ... on Issue { __typename ...IssueMetadataFields } ... on Post { __typename ...PostMetadataFields } ... on Bundle { __typename ...BundleMetadataFields } }  fragment ContentsConnectionFields on CatalogContentsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includeContentCount) edges { content: node { __typename ...ContentFields } } }  fragment TaxonomyFields on CatalogTaxonomiesConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includeTaxonomyCount) edges { taxonomy: node { __typename ...TaxonomyMetadataFields contentsConnection(filter: ${'$'}contentFilter, sort: ${'$'}contentSort, first: ${'$'}contentFirst, after: ${'$'}contentAfter) @include(if: ${'$'}includeContents) { __typename ...ContentsConnectionFields } } } }
        """.trimIndent()
    }

    /**
     * The selection tree comes from CatalogTaxonomiesSelections and is not built from the document
     * here, so the two must stay in step when fields are added or removed.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = QueryType.type
    ).selections(CatalogTaxonomiesSelections.catalogSelections)
        .build()

    /**
     * Root of the parsed response; catalog is non-null, so the adapter must always produce it.
     */
    data class Data2(
        val catalog: Catalog,
    ) : Query.Data

    /**
     * Mirrors the catalog field, whose only selection is taxonomiesConnection.
     */
    data class Catalog(
        val taxonomiesConnection: TaxonomiesConnection,
    )

    /**
     * __typename is kept next to the fragment data because the document selects it before
     * spreading TaxonomyFields on the connection.
     */
    data class TaxonomiesConnection(
        val __typename: String,
        val taxonomyFields: TaxonomyFields,
    )
}
