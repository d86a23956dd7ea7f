/*
 * Describes one GraphQL query that fetches a page of catalog contents for an app, device and
 * authorization, for an Apollo client to run. The constructor values become the query's variables,
 * which CatalogQueryVariablesAdapter writes. The GraphQL text lives in the companion object, and
 * the response is read back into the nested QueryData, Catalog and ContentsConnection classes. The
 * optional include flags and the property filter do not change which contents come back. Instead
 * they switch parts of each content's data on or off through @include directives in the document.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogDataAdapter
import app.catalog.adapter2.CatalogQueryVariablesAdapter
import app.catalog.graphql.CatalogContentsSelections
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.PropertyFilter
import app.catalog.query.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The three required values match the non-null AppInfo!, DeviceInfo! and Authorization! variables,
 * and every other field defaults to Optional.Absent. The first and after values page through
 * results: while the previous page's PageInfoFields report hasNextPage as true, pass that page's
 * endCursor as after.
 */
data class ContentsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<ContentFilter> = Optional.Absent,
    val sort: Optional<List<ContentComparator>> = Optional.Absent,
    val first: Optional<Int> = Optional.Absent,
    val after: Optional<String> = Optional.Absent,
    val includeBundledContent: Optional<Boolean> = Optional.Absent,
    val includeResources: Optional<Boolean> = Optional.Absent,
    val includeBlocks: Optional<Boolean> = Optional.Absent,
    val includeHtml: Optional<Boolean> = Optional.Absent,
    val includeContentSeoMetadata: Optional<Boolean> = Optional.Absent,
    val includeContentCount: Optional<Boolean> = Optional.Absent,
    val propertyFilter: Optional<PropertyFilter> = Optional.Absent
) : Query<ContentsQuery.QueryData> {
    /**
     * QueryData is parsed by CatalogDataAdapter as a JSON object; the selections in rootField must
     * match what this adapter expects.
     */
    override fun adapter(): Adapter<ContentsQuery.QueryData> {
        return CatalogDataAdapter.obj()
    }

    /**
     * The server binds variables by name, so the names written here must match the $-names
     * declared in the document.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        CatalogQueryVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun rootField(): CompiledField {
        // Apollo uses this compiled root field when it reads and writes its normalized cache, so
        // these selections must describe the same shape the document requests; QueryType.type
        // marks it as the query root.
        return CompiledField.Builder("data", QueryType.type)
            .selections(CatalogContentsSelections.selections)
            .build()
    }

    override fun id(): String {
        // Fixed operation id that Apollo can send to identify this operation in place of the full
        // document text, so it has to stay in step with the document whenever either one changes.
        return "b176c1343c240cc04cf0d99d8b2aa743258a4e692b3cbf20404ac2f465636d28"
    }

    override fun document(): String {
        return ContentsQueryDocument.document
    }

    /**
     * Matches the operation name that follows the query keyword in the document.
     */
    override fun name(): String {
        return "Contents"
    }

    data class QueryData(val catalog: ContentsQuery.Catalog) : Query.Data

    data class Catalog(val contentsConnection: ContentsQuery.ContentsConnection)

    /**
     * Mirrors the selection of __typename followed by the ContentsConnectionFields fragment; the
     * fragment's fields are kept in contentsConnectionFields rather than flattened into this
     * class.
     */
    data class ContentsConnection(val __typename: String, val contentsConnectionFields: app.catalog.graphql2.ContentsConnection2)

    companion object ContentsQueryDocument {
        val document: String = "query Contents(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: ContentFilter, \$sort: [ContentComparator!], \$first: Int, \$after: String, \$includeBundledContent: Boolean! = false , \$includeResources: Boolean! = false , \$includeBlocks: Boolean! = false , \$includeHtml: Boolean! = false , \$includeContentSeoMetadata: Boolean! = false , \$includeContentCount: Boolean! = false , \$propertyFilter: PropertyFilter) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { contentsConnection(filter: \$filter, sort: \$sort, first: \$first, after: \$after) { __typename ...ContentsConnectionFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment SeoFields on SeoMetadata { key value }  fragment ContentMetadataFields on Content { id version name description index alias externalId publicationDate unpublishDate lastModified access publication { id type } productId properties(filter: \$propertyFilter) { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } }  fragment ContentPurchaseDataFields on Content { purchaseData { purchased purchasedBy } }  fragment IssueMetadataFields on Issue { contentLength previewContentLength numberOfPages }  fragment BundleSummaryFields on BundleSummary { id bundleType }  fragment AuthorsFields on Author { name email }  fragment TaxonomySummaryFields on Taxonomy { id internalId name type parentId properties { __typename ...PropertyFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } }  fragment PostBlocksFields on ContentBlock { id type parentId children sequence level html properties { __typename ...PropertyFields } }  fragment ResourceFields on Resource { contentLength id type url properties { __typename ...PropertyFields } }  fragment PostMetadataFields on Post { bundleId postType bundles { __typename ...BundleSummaryFields } authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } blocks: content @include(if: \$includeBlocks) { __typename ...PostBlocksFields } previewBlocks: previewContentBlocks @include(if: \$includeBlocks) { __typename ...PostBlocksFields } contentHtml @include(if: \$includeHtml) previewContentHtml @include(if: \$includeHtml) resources @include(if: \$includeResources) { __typename ...ResourceFields } previewResources @include(if: \$includeResources) { __typename ...ResourceFields } }  fragment BundleMetadataFields on Bundle { bundleType authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } contents @include(if: \$includeBundledContent) { content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } }  fragment ContentFields on Content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ... on Issue { __typename ...IssueMetadataFields } ... on Post { __typename ...PostMetadataFields } ... on Bundle { __typename ...BundleMetadataFields } }  fragment ContentsConnectionFields on CatalogContentsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeContentCount) edges { content: node { __typename ...ContentFields } } }"
    }
}
