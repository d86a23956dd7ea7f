/*
 * Defines a GraphQL query, built on Apollo's Query interface, that asks the catalog for a page of
 * publications. The constructor takes the app, device and authorization inputs, plus optional
 * paging, sorting, filtering and include flags. serializeVariables hands the whole object to
 * CatalogQueryVariablesAdapter2, which writes those inputs as JSON, and the operation text comes
 * from DOCUMENT. Responses are read into the nested Data2, Catalog and PublicationsConnection
 * classes, and the last of these carries the __typename and the PublicationFields fragment data.
 * Each of these classes compares, hashes and prints by value over its fields.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogDataAdapter4
import app.catalog.adapter2.CatalogQueryVariablesAdapter2
import app.catalog.graphql.CatalogPublicationsSelections
import app.catalog.graphql2.PublicationFields
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.PropertyFilter
import app.catalog.query.PublicationComparator
import app.catalog.query.PublicationFilter
import app.catalog.query.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Only appInfo, deviceInfo and authorization are required, which matches the three non-null
 * variables in DOCUMENT; every other argument defaults to Optional.Absent. contentFilter,
 * contentSort, contentFirst and contentAfter are used only inside the nested contentsConnection.
 * DOCUMENT includes that connection only when includeContents is true, so while includeContents is
 * absent or false these four arguments do not change the response. propertyFilter narrows the
 * properties of each content item.
 */
class PublicationsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<PublicationFilter> = Optional.Absent,
    sort: Optional<List<PublicationComparator>> = Optional.Absent,
    val first: Optional<Int> = Optional.Absent,
    val after: Optional<String> = Optional.Absent,
    val includePublicationCount: Optional<Boolean> = Optional.Absent,
    val includeContents: Optional<Boolean> = Optional.Absent,
    val contentFilter: Optional<ContentFilter> = Optional.Absent,
    contentSort: Optional<List<ContentComparator>> = Optional.Absent,
    val contentFirst: Optional<Int> = Optional.Absent,
    val contentAfter: Optional<String> = Optional.Absent,
    val includeBundledContent: Optional<Boolean> = Optional.Absent,
    val includeResources: Optional<Boolean> = Optional.Absent,
    val includeBlocks: Optional<Boolean> = Optional.Absent,
    val includeHtml: Optional<Boolean> = Optional.Absent,
    val includeContentSeoMetadata: Optional<Boolean> = Optional.Absent,
    val includeContentCount: Optional<Boolean> = Optional.Absent,
    val propertyFilter: Optional<PropertyFilter> = Optional.Absent
) : Query<PublicationsQuery.Data2> {

    /**
     * sort and contentSort are plain constructor parameters that are copied into properties here,
     * which has the same effect as declaring them val. They take part in equals, hashCode and
     * toString like the other inputs.
     */
    val sort = sort
    val contentSort = contentSort

    /**
     * Supplies the Adapter<Data2> that Apollo reads the response with; obj() wraps
     * CatalogDataAdapter4 as an object adapter.
     */
    override fun adapter(): Adapter<Data2> = CatalogDataAdapter4.obj()

    /**
     * Passes this whole query to CatalogQueryVariablesAdapter2, so which inputs reach the server,
     * and in what form, is decided there rather than in this class.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        CatalogQueryVariablesAdapter2.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Describes the response tree to Apollo: a root field named data of type QueryType.type, whose
     * child selections come from CatalogPublicationsSelections.catalogFields.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type).selections(CatalogPublicationsSelections.catalogFields).build()

    /**
     * Top of the parsed response: data holds the single catalog field that DOCUMENT selects.
     */
    class Data2(
        val catalog: Catalog
    ) : Query.Data {
        // Two Data2 are equal when their catalog values are equal, and that check continues down
        // through Catalog and PublicationsConnection to the fragment data.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data2) return false
            val that = other
            if (catalog != that.catalog) return false
            return true
        }

        // Uses only catalog, the same field that equals compares, so equal instances always share
        // a hash.
        override fun hashCode(): Int {
            return catalog.hashCode()
        }

        override fun toString(): String {
            return "Data2(catalog=$catalog)"
        }
    }

    /**
     * Holds the publicationsConnection field of catalog, which DOCUMENT requests with the filter,
     * sort, first and after variables.
     */
    class Catalog(
        val publicationsConnection: PublicationsConnection
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Catalog) return false
            val that = other
            if (publicationsConnection != that.publicationsConnection) return false
            return true
        }

        override fun hashCode(): Int {
            return publicationsConnection.hashCode()
        }

        override fun toString(): String {
            return "Catalog(publicationsConnection=$publicationsConnection)"
        }
    }

    /**
     * __typename is the GraphQL type name the server returns for the connection. publicationFields
     * holds the PublicationFields fragment selection: page info, totalCount when
     * includePublicationCount is true, and the publication edges.
     */
    class PublicationsConnection(
        val __typename: String,
        val publicationFields: PublicationFields
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PublicationsConnection) return false
            val that = other
            if (__typename != that.__typename) return false
            if (publicationFields != that.publicationFields) return false
            return true
        }

        override fun hashCode(): Int {
            // Folds both fields together with the multiplier 31; for example, if __typename hashes
            // to 2 and publicationFields hashes to 5, the result is 31 * 2 + 5 = 67.
            var result = __typename.hashCode()
            result = 31 * result + publicationFields.hashCode()
            return result
        }

        override fun toString(): String {
            return "PublicationsConnection(__typename=$__typename, publicationFields=$publicationFields)"
        }
    }

    /**
     * These return the companion constants, so every instance reports the same operation whatever
     * variables it carries.
     */
    override fun id(): String = OPERATION_ID
    override fun document(): String = DOCUMENT
    override fun name(): String = OPERATION_NAME

    /**
     * Lists all twenty inputs in constructor order, and each Optional is printed by its own
     * toString.
     */
    override fun toString(): String {
        return "PublicationsQuery(" +
            "appInfo=$appInfo, " +
            "deviceInfo=$deviceInfo, " +
            "authorization=$authorization, " +
            "filter=$filter, " +
            "sort=$sort, " +
            "first=$first, " +
            "after=$after, " +
            "includePublicationCount=$includePublicationCount, " +
            "includeContents=$includeContents, " +
            "contentFilter=$contentFilter, " +
            "contentSort=$contentSort, " +
            "contentFirst=$contentFirst, " +
            "contentAfter=$contentAfter, " +
            "includeBundledContent=$includeBundledContent, " +
            "includeResources=$includeResources, " +
            "includeBlocks=$includeBlocks, " +
            "includeHtml=$includeHtml, " +
            "includeContentSeoMetadata=$includeContentSeoMetadata, " +
            "includeContentCount=$includeContentCount, " +
            "propertyFilter=$propertyFilter)"
    }

    /**
     * Compares all twenty inputs, including sort and contentSort. Optional's own equality
     * separates Absent from Present, so Optional.Present(false) and Optional.Absent count as
     * different here, even though DOCUMENT defaults every include flag to false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublicationsQuery) return false
        val that = other
        if (appInfo != that.appInfo) return false
        if (deviceInfo != that.deviceInfo) return false
        if (authorization != that.authorization) return false
        if (filter != that.filter) return false
        if (sort != that.sort) return false
        if (first != that.first) return false
        if (after != that.after) return false
        if (includePublicationCount != that.includePublicationCount) return false
        if (includeContents != that.includeContents) return false
        if (contentFilter != that.contentFilter) return false
        if (contentSort != that.contentSort) return false
        if (contentFirst != that.contentFirst) return false
        if (contentAfter != that.contentAfter) return false
        if (includeBundledContent != that.includeBundledContent) return false
        if (includeResources != that.includeResources) return false
        if (includeBlocks != that.includeBlocks) return false
        if (includeHtml != that.includeHtml) return false
        if (includeContentSeoMetadata != that.includeContentSeoMetadata) return false
        if (includeContentCount != that.includeContentCount) return false
        if (propertyFilter != that.propertyFilter) return false
        return true
    }

    /**
     * Combines the same twenty fields in the same order as equals, so equal queries hash alike.
     * Each step multiplies the running value by 31 and then adds the next field's hash; with
     * appInfo at 1 and deviceInfo at 2, the value is 33 after the second step. Int overflow wraps
     * around, and the result is still a valid hash.
     */
    override fun hashCode(): Int {
        var result = appInfo.hashCode()
        result = 31 * result + deviceInfo.hashCode()
        result = 31 * result + authorization.hashCode()
        result = 31 * result + filter.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + first.hashCode()
        result = 31 * result + after.hashCode()
        result = 31 * result + includePublicationCount.hashCode()
        result = 31 * result + includeContents.hashCode()
        result = 31 * result + contentFilter.hashCode()
        result = 31 * result + contentSort.hashCode()
        result = 31 * result + contentFirst.hashCode()
        result = 31 * result + contentAfter.hashCode()
        result = 31 * result + includeBundledContent.hashCode()
        result = 31 * result + includeResources.hashCode()
        result = 31 * result + includeBlocks.hashCode()
        result = 31 * result + includeHtml.hashCode()
        result = 31 * result + includeContentSeoMetadata.hashCode()
        result = 31 * result + includeContentCount.hashCode()
        result = 31 * result + propertyFilter.hashCode()
        return result
    }

    companion object {
        /**
         * id() returns this value as the identifier of the operation; it is fixed and does not
         * vary with the variables.
         */
        const val OPERATION_ID: String = "e0cfadb48a6197f6773d70c6ff9af06361b06b3dabdd3d604329a5c3b0768911"

        // Full GraphQL document of this operation, including all fragments it uses
        val DOCUMENT: String
            get() = """query Publications(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}filter: PublicationFilter, ${'$'}sort: [PublicationComparator!], ${'$'}first: Int, ${'$'}after: String, ${'$'}includePublicationCount: Boolean! = false , ${'$'}includeContents: Boolean! = false , ${'$'}contentFilter: ContentFilter, ${'$'}contentSort: [ContentComparator!], ${'$'}contentFirst: Int, ${'$'}contentAfter: String, ${'$'}includeBundledContent: Boolean! = false , ${'$'}includeResources: Boolean! = false , ${'$'}includeBlocks: Boolean! = false , ${'$'}includeHtml: Boolean! = false , ${'$'}includeContentSeoMetadata: Boolean! = false , ${'$'}includeContentCount: Boolean! = false , ${'$'}propertyFilter: PropertyFilter) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { publicationsConnection(filter: ${'$'}filter, sort: ${'$'}sort, first: ${'$'}first, after: ${'$'}after) { __typename ...PublicationFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment PublicationMetadataFields on Publication { id externalId name description type index language currentContentId thumbnails { __typename ...ThumbnailFields } properties { __typename ...PropertyFields } }  fragment SeoFields on SeoMetadata { key value }  fragment ContentMetadataFields on Content { id version name description index alias externalId publicationDate unpublishDate lastModified access publication { id type } productId properties(filter: ${'$'}propertyFilter) { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } seoMetadata @include(if: ${'$'}includeContentSeoMetadata) { __typename ...SeoFields } }  fragment ContentPurchaseDataFields on Content { purchaseData { purchased purchasedBy } }  fragment IssueMetadataFields on Issue { contentLength previewContentLength numberOfPages }  fragment BundleSummaryFields on BundleSummary { id bundleType }  fragment AuthorsFields on Author { name email }  fragment TaxonomySummaryFields on Taxonomy { id internalId name type parentId properties { __typename ...PropertyFields } seoMetadata @include(if: ${'$'}includeContentSeoMetadata) { __typename ...SeoFields } }  fragment PostBlocksFields on ContentBlock { id type parentId children sequence level html properties { __typename ...PropertyFields } }  fragment ResourceFields on Resource { contentLength id type url properties { __typename ...PropertyFields } }  fragment PostMetadataFields on Post { bundleId postType bundles { __typename ...BundleSummaryFields } authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } blocks: content @include(if: ${'$'}includeBlocks) { __typename ...PostBlocksFields } previewBlocks: previewContentBlocks @include(if: ${'$'}includeBlocks) { __typename ...PostBlocksFields } contentHtml @include(if: ${'$'}includeHtml) previewContentHtml @include(if: ${'$'}includeHtml) resources @include(if: ${'$'}includeResources) { __typename ...ResourceFields } previewResources @include(if: ${'$'}includeResources) { __typename ...ResourceFields } }  fragment BundleMetadataFields on Bundle { bundleType authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } contents @include(if: ${'$'}includeBundledContent) { content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } }  fragment ContentFields on Content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ... on Issue { __typename ...IssueMetadataFields } ... on Post { __typename ...PostMetadataFields } ... on Bundle { __typename ...BundleMetadataFields } }  fragment ContentsConnectionFields on CatalogContentsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includeContentCount) edges { content: node { __typename ...ContentFields } } }  fragment PublicationFields on CatalogPublicationsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includePublicationCount) edges { publication: node { __typename ...PublicationMetadataFields contentsConnection(filter: ${'$'}contentFilter, sort: ${'$'}contentSort, first: ${'$'}contentFirst, after: ${'$'}contentAfter) @include(if: ${'$'}includeContents) { __typename ...ContentsConnectionFields } } } }"""

        /**
         * name() returns this value, and it matches the operation name Publications declared at
         * the start of DOCUMENT.
         */
        const val OPERATION_NAME: String = "Publications"
    }
}
