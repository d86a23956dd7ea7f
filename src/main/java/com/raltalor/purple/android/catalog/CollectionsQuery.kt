/*
 * Describes a GraphQL query that pages through a catalog's collections and, on request, each
 * collection's elements and their content. Three required values identify the app, device and
 * authorization. The Optional values feed variables that set paging and switch on @include blocks
 * in the long document() text. Apollo writes the variables through serializeVariables and sends
 * document() or id(). It parses the reply with adapter() into CollectionsData, which holds
 * Catalog, which holds CollectionsConnection, whose fragment fields hold the page. rootField()
 * gives the compiled selection tree for the cache, and equals/hashCode compare every variable.
 */
package com.raltalor.purple.android.catalog

import com.apollographql.apollo3.api.obj
import app.catalog.adapter2.CatalogQueryInputAdapter4
import app.catalog.adapter2.CatalogRootAdapter2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import app.catalog.graphql2.CollectionsConnectionFields
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.CollectionComparator
import app.catalog.query.CollectionFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.PropertyFilter
import app.catalog.query.QueryType
import app.catalog.graphql.CatalogCollectionsSelections

/**
 * Every parameter after authorization defaults to Optional.Absent. Each include flag is declared
 * Boolean! = false in document(), so a flag the server does not receive acts as false and its
 * fields are left out.
 */
class CollectionsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    filter: Optional<CollectionFilter> = Optional.Absent,
    sort: Optional<List<CollectionComparator>> = Optional.Absent,
    first: Optional<Int> = Optional.Absent,
    after: Optional<String> = Optional.Absent,
    includeCollectionCount: Optional<Boolean> = Optional.Absent,
    includeElements: Optional<Boolean> = Optional.Absent,
    elementsFirst: Optional<Int> = Optional.Absent,
    elementsAfter: Optional<String> = Optional.Absent,
    includeBundledContent: Optional<Boolean> = Optional.Absent,
    includeResources: Optional<Boolean> = Optional.Absent,
    includeBlocks: Optional<Boolean> = Optional.Absent,
    includeHtml: Optional<Boolean> = Optional.Absent,
    includeContentSeoMetadata: Optional<Boolean> = Optional.Absent,
    includeContentCount: Optional<Boolean> = Optional.Absent,
    propertyFilter: Optional<PropertyFilter> = Optional.Absent,
) : Query<CollectionsQuery.CollectionsData> {

    /**
     * filter and sort go straight to the collectionsConnection arguments; neither affects the
     * nested elements.
     */
    val filter: Optional<CollectionFilter> = filter

    val sort: Optional<List<CollectionComparator>> = sort

    /**
     * first caps how many collections come back, and after is a cursor, normally the endCursor
     * from a previous page's pageInfo. With first = 10 and after Absent the server returns the
     * first ten collections, and hasNextPage says whether another request with after = endCursor
     * is needed.
     */
    val first: Optional<Int> = first

    val after: Optional<String> = after

    /**
     * Adds totalCount to the collections connection; otherwise that field is not requested.
     */
    val includeCollectionCount: Optional<Boolean> = includeCollectionCount

    /**
     * Requests elementsConnection under each collection. Every content field, and the flags that
     * shape it, sits inside that block, so without this flag elementsFirst, elementsAfter,
     * includeContentCount and all content flags have no effect.
     */
    val includeElements: Optional<Boolean> = includeElements

    /**
     * The same elementsFirst and elementsAfter are applied to every collection in the page, so an
     * elements cursor taken from one collection is also sent for all the others.
     */
    val elementsFirst: Optional<Int> = elementsFirst

    val elementsAfter: Optional<String> = elementsAfter

    /**
     * Requests Bundle.contents, with metadata, purchase data and post fields for each bundled
     * item.
     */
    val includeBundledContent: Optional<Boolean> = includeBundledContent

    /**
     * Requests resources and previewResources on posts, both at element level and inside bundles.
     */
    val includeResources: Optional<Boolean> = includeResources

    /**
     * Requests post blocks and previewBlocks, which are aliases of content and
     * previewContentBlocks.
     */
    val includeBlocks: Optional<Boolean> = includeBlocks

    /**
     * Requests contentHtml and previewContentHtml on posts.
     */
    val includeHtml: Optional<Boolean> = includeHtml

    /**
     * Requests seoMetadata on contents and on taxonomy summaries alike.
     */
    val includeContentSeoMetadata: Optional<Boolean> = includeContentSeoMetadata

    /**
     * Adds totalCount to each collection's elements connection.
     */
    val includeContentCount: Optional<Boolean> = includeContentCount

    /**
     * Filters only the properties of content metadata; collection, thumbnail, taxonomy, block and
     * resource properties stay unfiltered.
     */
    val propertyFilter: Optional<PropertyFilter> = propertyFilter

    /**
     * obj() wraps the field adapter so it reads the whole data object into CollectionsData.
     */
    override fun adapter(): Adapter<CollectionsData> =
        CatalogRootAdapter2.obj()

    override fun serializeVariables(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Hands the whole query to the adapter, which reads the Optional properties above to build
        // the variables object.
        CatalogQueryInputAdapter4.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    /**
     * Roots the compiled tree at the query type with CatalogCollectionsSelections, which must
     * describe the same shape as document().
     */
    override fun rootField(): CompiledField {
        return CompiledField
            .Builder(
                name = "data",
                type = QueryType.type
            )
            .selections(CatalogCollectionsSelections.selections)
            .build()
    }

    /**
     * Fixed operation id Apollo can send instead of document() for persisted queries; keep it in
     * step with the text.
     */
    override fun id(): String = "b9b7af72fbf0c189b30d0e2c1c8eccca02a3afe268d44fa2f45bb090689695be"

    override fun document(): String = Companion.document()

    /**
     * Optional.Absent and Optional.Present(false) compare unequal here, even though the server
     * treats both as false for the include flags, so such queries do not count as the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CollectionsQuery) {
            return false
        }
        if (appInfo != other.appInfo) {
            return false
        }
        if (deviceInfo != other.deviceInfo) {
            return false
        }
        if (authorization != other.authorization) {
            return false
        }
        if (filter != other.filter) {
            return false
        }
        if (sort != other.sort) {
            return false
        }
        if (first != other.first) {
            return false
        }
        if (after != other.after) {
            return false
        }
        if (includeCollectionCount != other.includeCollectionCount) {
            return false
        }
        if (includeElements != other.includeElements) {
            return false
        }
        if (elementsFirst != other.elementsFirst) {
            return false
        }
        if (elementsAfter != other.elementsAfter) {
            return false
        }
        if (includeBundledContent != other.includeBundledContent) {
            return false
        }
        if (includeResources != other.includeResources) {
            return false
        }
        if (includeBlocks != other.includeBlocks) {
            return false
        }
        if (includeHtml != other.includeHtml) {
            return false
        }
        if (includeContentSeoMetadata != other.includeContentSeoMetadata) {
            return false
        }
        if (includeContentCount != other.includeContentCount) {
            return false
        }
        if (propertyFilter != other.propertyFilter) {
            return false
        }
        return true
    }

    /**
     * Folds all eighteen fields in declaration order with factor 31; Int overflow wraps silently,
     * which is harmless for hashing.
     */
    override fun hashCode(): Int {
        var result = appInfo.hashCode()
        result = 31 * result + deviceInfo.hashCode()
        result = 31 * result + authorization.hashCode()
        result = 31 * result + filter.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + first.hashCode()
        result = 31 * result + after.hashCode()
        result = 31 * result + includeCollectionCount.hashCode()
        result = 31 * result + includeElements.hashCode()
        result = 31 * result + elementsFirst.hashCode()
        result = 31 * result + elementsAfter.hashCode()
        result = 31 * result + includeBundledContent.hashCode()
        result = 31 * result + includeResources.hashCode()
        result = 31 * result + includeBlocks.hashCode()
        result = 31 * result + includeHtml.hashCode()
        result = 31 * result + includeContentSeoMetadata.hashCode()
        result = 31 * result + includeContentCount.hashCode()
        result = 31 * result + propertyFilter.hashCode()
        return result
    }

    override fun name(): String = "Collections"

    override fun toString(): String =
        "CollectionsQuery(appInfo=$appInfo, deviceInfo=$deviceInfo, authorization=$authorization, filter=$filter, sort=$sort, first=$first, after=$after, includeCollectionCount=$includeCollectionCount, includeElements=$includeElements, elementsFirst=$elementsFirst, elementsAfter=$elementsAfter, includeBundledContent=$includeBundledContent, includeResources=$includeResources, includeBlocks=$includeBlocks, includeHtml=$includeHtml, includeContentSeoMetadata=$includeContentSeoMetadata, includeContentCount=$includeContentCount, propertyFilter=$propertyFilter)"

    /**
     * Holds the catalog field of the reply; only collectionsConnection is selected under it.
     */
    class Catalog(
        val collectionsConnection: CollectionsConnection,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Catalog) {
                return false
            }
            if (collectionsConnection != other.collectionsConnection) {
                return false
            }
            return true
        }

        override fun hashCode(): Int = collectionsConnection.hashCode()

        override fun toString(): String = "Catalog(collectionsConnection=$collectionsConnection)"
    }

    /**
     * __typename and the fragment fields come from the same JSON object; the page itself is
     * reached as data.catalog.collectionsConnection.collectionsConnectionFields.
     */
    class CollectionsConnection(
        val __typename: String,
        val collectionsConnectionFields: CollectionsConnectionFields,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CollectionsConnection) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (collectionsConnectionFields != other.collectionsConnectionFields) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + collectionsConnectionFields.hashCode()
            return result
        }

        override fun toString(): String =
            "CollectionsConnection(__typename=$__typename, collectionsConnectionFields=$collectionsConnectionFields)"
    }

    /**
     * Root of a parsed reply, returned by adapter() and holding the single catalog field.
     */
    class CollectionsData(
        val catalog: Catalog,
    ) : Query.Data {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CollectionsData) {
                return false
            }
            if (catalog != other.catalog) {
                return false
            }
            return true
        }

        override fun hashCode(): Int = catalog.hashCode()

        override fun toString(): String = "Data(catalog=$catalog)"
    }

    companion object {

        fun document(): String =
            "query Collections(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: CollectionFilter, \$sort: [CollectionComparator!], \$first: Int, \$after: String, \$includeCollectionCount: Boolean! = false , \$includeElements: Boolean! = false , \$elementsFirst: Int, \$elementsAfter: String, \$includeBundledContent: Boolean! = false , \$includeResources: Boolean! = false , \$includeBlocks: Boolean! = false , \$includeHtml: Boolean! = false , \$includeContentSeoMetadata: Boolean! = false , \$includeContentCount: Boolean! = false , \$propertyFilter: PropertyFilter) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { collectionsConnection(filter: \$filter, sort: \$sort, first: \$first, after: \$after) { __typename ...CollectionsConnectionFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment CollectionsMetadataFields on Collection { id name properties { __typename ...PropertyFields } }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment SeoFields on SeoMetadata { key value }  fragment ContentMetadataFields on Content { id version name description index alias externalId publicationDate unpublishDate lastModified access publication { id type } productId properties(filter: \$propertyFilter) { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } }  fragment ContentPurchaseDataFields on Content { purchaseData { purchased purchasedBy } }  fragment IssueMetadataFields on Issue { contentLength previewContentLength numberOfPages }  fragment BundleSummaryFields on BundleSummary { id bundleType }  fragment AuthorsFields on Author { name email }  fragment TaxonomySummaryFields on Taxonomy { id internalId name type parentId properties { __typename ...PropertyFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } }  fragment PostBlocksFields on ContentBlock { id type parentId children sequence level html properties { __typename ...PropertyFields } }  fragment ResourceFields on Resource { contentLength id type url properties { __typename ...PropertyFields } }  fragment PostMetadataFields on Post { bundleId postType bundles { __typename ...BundleSummaryFields } authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } blocks: content @include(if: \$includeBlocks) { __typename ...PostBlocksFields } previewBlocks: previewContentBlocks @include(if: \$includeBlocks) { __typename ...PostBlocksFields } contentHtml @include(if: \$includeHtml) previewContentHtml @include(if: \$includeHtml) resources @include(if: \$includeResources) { __typename ...ResourceFields } previewResources @include(if: \$includeResources) { __typename ...ResourceFields } }  fragment BundleMetadataFields on Bundle { bundleType authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } contents @include(if: \$includeBundledContent) { content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } }  fragment ContentFields on Content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ... on Issue { __typename ...IssueMetadataFields } ... on Post { __typename ...PostMetadataFields } ... on Bundle { __typename ...BundleMetadataFields } }  fragment ContentElementFields on ContentElement { content { __typename ...ContentFields } sortIndex }  fragment ElementsConnectionFields on CatalogCollectionElementsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeContentCount) edges { element: node { __typename ... on ContentElement { __typename ...ContentElementFields } } } }  fragment CollectionsConnectionFields on CatalogCollectionsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeCollectionCount) edges { collection: node { __typename ...CollectionsMetadataFields elementsConnection(after: \$elementsAfter, first: \$elementsFirst) @include(if: \$includeElements) { __typename ...ElementsConnectionFields } } } }"
    }
}
