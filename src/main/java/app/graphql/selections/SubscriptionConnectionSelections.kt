/*
 * Builds the selection tree for a paginated connection of app subscriptions, shaped like the menu
 * connection. It holds pageInfo, a totalCount gated on includeSubscriptionCount, and edges whose
 * node is exposed under the alias subscription. Each node reads __typename, the AppSubscription
 * fields from SubscriptionSelections through an inline fragment, and the ids of its publications.
 * Each list refers only to lists declared above it, so the declaration order must be kept.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.AppSubscriptionType
import app.catalog.query.CatalogSubscriptionsConnectionEdgeHolder
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.PublicationObjectType
import app.catalog.query.StringType

object SubscriptionConnectionSelections {
    /**
     * Wraps pageInfo the same way MenuSelections does.
     */
    private val pageInfoFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "PageInfo",
            possibleTypes = listOf("PageInfo"),
        ).selections(PageInfoSelections.pageInfoSelections).build(),
    )

    /**
     * Reads only the id of each publication.
     */
    private val publicationsSelections = listOf(
        CompiledField.Builder("id", CompiledNotNullType(IdType.type)).build(),
    )

    /**
     * The publications field sits beside the fragment, not inside it, so it is selected whatever
     * the node's __typename is. The AppSubscription fields apply only when __typename matches.
     */
    private val appSubscriptionFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "AppSubscription",
            possibleTypes = listOf("AppSubscription"),
        ).selections(SubscriptionSelections.appSubscriptionSelections).build(),
        CompiledField.Builder("publications", CompiledNotNullType(CompiledListType(CompiledNotNullType(PublicationObjectType.type))))
            .selections(publicationsSelections)
            .build(),
    )

    /**
     * The edge's node field is read from the response under the key subscription instead of node.
     */
    private val subscriptionNodeSelections = listOf(
        CompiledField.Builder("node", CompiledNotNullType(AppSubscriptionType.type))
            .alias("subscription")
            .selections(appSubscriptionFragmentSelections)
            .build(),
    )

    val subscriptionConnectionSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", CompiledNotNullType(PageInfoType.type))
            .selections(pageInfoFragmentSelections)
            .build(),
        CompiledField.Builder("totalCount", CompiledNotNullType(IntType.type))
            .condition(listOf(CompiledCondition("includeSubscriptionCount", false)))
            .build(),
        CompiledField.Builder("edges", CompiledNotNullType(CompiledListType(CompiledNotNullType(CatalogSubscriptionsConnectionEdgeHolder.catalogSubscriptionsConnectionEdgeType))))
            .selections(subscriptionNodeSelections)
            .build(),
    )
}
