/*
 * Requests one page of the catalog's subscriptions, with optional filtering, sorting, paging and a
 * total count, as an Apollo query. The runtime writes the constructor values as variables through
 * CatalogInputAdapter and sends the document or its fixed id. It parses the response through
 * CatalogRootAdapter into Data2. Each subscription in the result comes through the
 * AppSubscriptionsConnectionFields fragment, which nests the page info, the subscription metadata,
 * thumbnails and properties.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogRootAdapter
import app.catalog.adapter2.CatalogInputAdapter
import app.catalog.graphql.CatalogSubscriptionsSelections
import app.catalog.graphql2.AppSubscriptionsConnectionFields
import app.catalog.query.Authorization
import app.catalog.query.AppInfo
import app.catalog.query.BundleSort
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType
import app.catalog.query.BundleFilter as SubscriptionFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * filter uses the type imported as BundleFilter under the alias SubscriptionFilter, which is the
 * name the document gives the $filter variable.
 */
data class SubscriptionsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<SubscriptionFilter> = Optional.Absent,
    val sort: Optional<List<BundleSort>?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String> = Optional.Absent,
    val includeSubscriptionCount: Optional<Boolean> = Optional.Absent
) :
    Query<SubscriptionsQuery.Data2> {
    override fun adapter(): Adapter<Data2> = CatalogRootAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) = CatalogInputAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * These compiled selections come from catalogSelections and must agree with the nested
     * fragments in the document, or parsing into Data2 will not line up.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = QueryType.type)
        .selections(CatalogSubscriptionsSelections.catalogSelections)
        .build()

    override fun id(): String = "4bf2a68d3fe1f69a106a51415489685023c945bf3a5386da9b551c4f83942574"

    override fun document(): String = Document.document

    override fun name(): String = "Subscriptions"

    companion object Document {
        /**
         * $includeSubscriptionCount defaults to false, so totalCount is fetched only when it is
         * passed as Optional.Present(true). The connection fragment spreads
         * AppSubscriptionMetadataFields, which spreads ThumbnailFields and PropertyFields, and
         * ThumbnailFields spreads PropertyFields again, so every one of these fragment definitions
         * has to appear in the text. Each edge's node is aliased as subscription and also selects
         * publications ids beyond the metadata fragment.
         */
        val document: String
            get() =
                "query Subscriptions(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: SubscriptionFilter, \$sort: [SubscriptionComparator!], \$first: Int, \$after: String, \$includeSubscriptionCount: Boolean! = false ) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { subscriptionsConnection(filter: \$filter, sort: \$sort, first: \$first, after: \$after) { __typename ...AppSubscriptionsConnectionFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment AppSubscriptionMetadataFields on AppSubscription { id name description type duration hidden productId purchased additionalUnlocks { count unit } eligibilityInfo { trial introductoryPricing discountOffers } currentReceiptInfo { isTrialPeriod isIntroOfferPeriod expirationDate autoResumeDate autoRenewing } historicReceiptInfo { hadPurchased hadTrial hadIntroductoryPricing } thumbnails { __typename ...ThumbnailFields } properties { __typename ...PropertyFields } unlocksAllContentDuringPeriod }  fragment AppSubscriptionsConnectionFields on CatalogSubscriptionsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeSubscriptionCount) edges { subscription: node { __typename ...AppSubscriptionMetadataFields publications { id } } } }"
    }

    /**
     * The typename and the fragment's parsed fields are kept side by side, with pageInfo,
     * totalCount and edges reached through appSubscriptionsConnectionFields.
     */
    data class SubscriptionsConnection(
        val __typename: String,
        val appSubscriptionsConnectionFields: AppSubscriptionsConnectionFields
    )

    data class Catalog(
        val subscriptionsConnection: SubscriptionsConnection
    )

    data class Data2(
        val catalog: Catalog
    ) : Query.Data
}
