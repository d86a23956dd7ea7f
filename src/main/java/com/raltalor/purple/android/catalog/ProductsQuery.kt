/*
 * Defines a GraphQL query that fetches three catalog connections for one product id in a single
 * request: contents, subscriptions and publication products. The constructor values become the
 * operation variables through serializeVariables. The client sends the fixed document text and id.
 * The response is parsed by adapter() into Data2, which holds Catalog, which holds one wrapper per
 * connection. rootField supplies the compiled selection tree for that response shape. The Boolean
 * flags are used only in @include directives, so they add or drop fields but never change which
 * connections are requested.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogQueryAdapter
import app.catalog.adapter2.ProductFilterInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.AppSubscriptionsConnectionFields
import app.catalog.graphql2.ContentsConnection2
import app.catalog.graphql2.PublicationProductsConnectionFields
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql.CatalogConnectionsSelections
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ContentFilter
import app.catalog.query.DeviceInfo
import app.catalog.query.PropertyFilter
import app.catalog.query.QueryType

/**
 * The first four parameters match non-null variables in the document, so they must always be
 * given. The rest default to Optional.Absent, and the document declares a fallback for every one
 * of them except propertyFilter: false for each include flag and null for maxUnlockableContents
 * and unlockableContentsFilter. Being a data class, two queries with equal arguments compare
 * equal.
 */
data class ProductsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val productId: String,
    val includeSubscriptionCount: Optional<Boolean> = Optional.Absent,
    val includeProductCount: Optional<Boolean> = Optional.Absent,
    val includeBundledContent: Optional<Boolean> = Optional.Absent,
    val includeResources: Optional<Boolean> = Optional.Absent,
    val includeBlocks: Optional<Boolean> = Optional.Absent,
    val includeHtml: Optional<Boolean> = Optional.Absent,
    val includeContentSeoMetadata: Optional<Boolean> = Optional.Absent,
    val includeContentCount: Optional<Boolean> = Optional.Absent,
    val propertyFilter: Optional<PropertyFilter> = Optional.Absent,
    val maxUnlockableContents: Optional<Int> = Optional.Absent,
    val unlockableContentsFilter: Optional<ContentFilter> = Optional.Absent
) : Query<ProductsQuery.Data2> {
    /**
     * Parses the response into Data2; the field names read there must match the aliases in the
     * document (contents, subscriptions, publicationProducts).
     */
    override fun adapter(): Adapter<Data2> = CatalogQueryAdapter.obj()

    /**
     * Writes the operation variables as JSON by handing this whole query object to one adapter
     * instead of writing each field here.
     */
    override fun serializeVariables(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters) {
        // The adapter receives this, so adding or renaming a constructor parameter has to be
        // reflected in that adapter, or the variable will not reach the server.
        ProductFilterInputAdapter.instance.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Root is the field named data, typed by QueryType.type, with
     * CatalogConnectionsSelections.catalogFields as its selections. These selections should stay
     * in step with the aliases contents, subscriptions and publicationProducts in
     * operationDocument.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type).selections(CatalogConnectionsSelections.catalogFields).build()

    /**
     * Fixed operation identifier. Nothing here derives it from operationDocument, so editing the
     * document text does not change this value.
     */
    override fun id(): String = "1d0fbd864b0a955c8d9f842b4446a74c7c312e43cd4afa77867a835f3622b3d1"

    /**
     * Returns the shared companion text, so every instance sends the same document whatever its
     * argument values.
     */
    override fun document(): String = operationDocument

    /**
     * Matches the operation name Products declared in operationDocument.
     */
    override fun name(): String = "Products"

    /**
     * All three connections are filtered by the same productId variable. Flags reach deep fields;
     * for example, includeContentCount set to true adds totalCount both to the contents connection
     * and to each publication's unlockableContentsConnection. maxUnlockableContents is passed as
     * first while after is always null, so only the first page of unlockable contents is
     * requested.
     */
    companion object {
        // GraphQL document of this query, including all fragments it uses
        val operationDocument: String
            get() = "query Products(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$productId: String!, \$includeSubscriptionCount: Boolean! = false , \$includeProductCount: Boolean! = false , \$includeBundledContent: Boolean! = false , \$includeResources: Boolean! = false , \$includeBlocks: Boolean! = false , \$includeHtml: Boolean! = false , \$includeContentSeoMetadata: Boolean! = false , \$includeContentCount: Boolean! = false , \$propertyFilter: PropertyFilter, \$maxUnlockableContents: Int = null , \$unlockableContentsFilter: ContentFilter = null ) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { contents: contentsConnection(filter: { productId: { value: \$productId }  } ) { __typename ...ContentsConnectionFields } subscriptions: subscriptionsConnection(filter: { productId: { value: \$productId }  } ) { __typename ...AppSubscriptionsConnectionFields } publicationProducts: publicationProductsConnection(filter: { productId: { value: \$productId }  } ) { __typename ...PublicationProductsConnectionFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment SeoFields on SeoMetadata { key value }  fragment ContentMetadataFields on Content { id version name description index alias externalId publicationDate unpublishDate lastModified access publication { id type } productId properties(filter: \$propertyFilter) { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } }  fragment ContentPurchaseDataFields on Content { purchaseData { purchased purchasedBy } }  fragment IssueMetadataFields on Issue { contentLength previewContentLength numberOfPages }  fragment BundleSummaryFields on BundleSummary { id bundleType }  fragment AuthorsFields on Author { name email }  fragment TaxonomySummaryFields on Taxonomy { id internalId name type parentId properties { __typename ...PropertyFields } seoMetadata @include(if: \$includeContentSeoMetadata) { __typename ...SeoFields } }  fragment PostBlocksFields on ContentBlock { id type parentId children sequence level html properties { __typename ...PropertyFields } }  fragment ResourceFields on Resource { contentLength id type url properties { __typename ...PropertyFields } }  fragment PostMetadataFields on Post { bundleId postType bundles { __typename ...BundleSummaryFields } authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } blocks: content @include(if: \$includeBlocks) { __typename ...PostBlocksFields } previewBlocks: previewContentBlocks @include(if: \$includeBlocks) { __typename ...PostBlocksFields } contentHtml @include(if: \$includeHtml) previewContentHtml @include(if: \$includeHtml) resources @include(if: \$includeResources) { __typename ...ResourceFields } previewResources @include(if: \$includeResources) { __typename ...ResourceFields } }  fragment BundleMetadataFields on Bundle { bundleType authors { __typename ...AuthorsFields } taxonomies { __typename ...TaxonomySummaryFields } contents @include(if: \$includeBundledContent) { content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ...PostMetadataFields } } }  fragment ContentFields on Content { __typename ...ContentMetadataFields ...ContentPurchaseDataFields ... on Issue { __typename ...IssueMetadataFields } ... on Post { __typename ...PostMetadataFields } ... on Bundle { __typename ...BundleMetadataFields } }  fragment ContentsConnectionFields on CatalogContentsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeContentCount) edges { content: node { __typename ...ContentFields } } }  fragment AppSubscriptionMetadataFields on AppSubscription { id name description type duration hidden productId purchased additionalUnlocks { count unit } eligibilityInfo { trial introductoryPricing discountOffers } currentReceiptInfo { isTrialPeriod isIntroOfferPeriod expirationDate autoResumeDate autoRenewing } historicReceiptInfo { hadPurchased hadTrial hadIntroductoryPricing } thumbnails { __typename ...ThumbnailFields } properties { __typename ...PropertyFields } unlocksAllContentDuringPeriod }  fragment AppSubscriptionsConnectionFields on CatalogSubscriptionsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeSubscriptionCount) edges { subscription: node { __typename ...AppSubscriptionMetadataFields publications { id } } } }  fragment PublicationProductMetadataFields on PublicationProduct { id name description type hidden productId index thumbnails { __typename ...ThumbnailFields } properties { __typename ...PropertyFields } }  fragment PublicationProductsPublication on PublicationProduct { publications { id unlockableContentsConnection(first: \$maxUnlockableContents, after: null, contentFilter: \$unlockableContentsFilter) { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeContentCount) edges { unlockableContent: node { id name publicationDate productId publicationId thumbnails { __typename ...ThumbnailFields } } } } } }  fragment ContentsCompletionProductFields on ContentsCompletionProduct { includesLatestContent purchased }  fragment RepeatablePurchaseProductFields on RepeatablePurchaseProduct { id }  fragment PublicationProductsConnectionFields on CatalogPublicationProductsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeProductCount) edges { publicationProduct: node { __typename ...PublicationProductMetadataFields ...PublicationProductsPublication ... on ContentsCompletionProduct { __typename ...ContentsCompletionProductFields } ... on RepeatablePurchaseProduct { __typename ...RepeatablePurchaseProductFields } } } }"
    }

    /**
     * Root of the parsed response; the catalog field is non-null here, so the adapter must find
     * catalog in the response data.
     */
    data class Data2(
        val catalog: Catalog
    ) : Query.Data

    /**
     * One property per alias in the document's catalog selection, all three non-null, since each
     * connection is always requested.
     */
    data class Catalog(
        val contents: Contents,
        val subscriptions: Subscriptions,
        val publicationProducts: PublicationProducts
    )

    /**
     * Pairs the returned __typename with the data read for the ContentsConnectionFields fragment,
     * which is held here as ContentsConnection2.
     */
    data class Contents(
        val __typename: String,
        val contentsConnectionFields: ContentsConnection2
    )

    /**
     * Holds the subscriptions connection as read through the AppSubscriptionsConnectionFields
     * fragment. Its totalCount is present only when includeSubscriptionCount is true.
     */
    data class Subscriptions(
        val __typename: String,
        val appSubscriptionsConnectionFields: AppSubscriptionsConnectionFields
    )

    /**
     * Holds the publication products connection. Its totalCount depends on includeProductCount,
     * while the nested unlockable contents count depends on includeContentCount.
     */
    data class PublicationProducts(
        val __typename: String,
        val publicationProductsConnectionFields: PublicationProductsConnectionFields
    )
}
