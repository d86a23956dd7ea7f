/*
 * Declares one builder per catalog query or mutation: each method takes plain arguments and
 * returns a typed operation object, not the response, so running it and reading the result happen
 * in other code. Most parameters are nullable and default to null, so callers name only the
 * options they want. The list calls share one shape: a filter, an optional sort list, first and
 * after paging arguments, Boolean include flags and often a PropertyFilter. The interface holds no
 * state, so it imposes no order on its calls.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.AppMetadataQuery
import com.raltalor.purple.android.catalog.AppSettingsQuery
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.raltalor.purple.android.catalog.CollectionsQuery
import com.raltalor.purple.android.catalog.ContentsQuery
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.raltalor.purple.android.catalog.LoginMutation
import com.raltalor.purple.android.catalog.LoginWithExternalTokenMutation
import com.raltalor.purple.android.catalog.LogoutMutation
import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery
import com.raltalor.purple.android.catalog.MenusQuery
import com.raltalor.purple.android.catalog.ProductsQuery
import com.raltalor.purple.android.catalog.PublicationProductsQuery
import com.raltalor.purple.android.catalog.PublicationsQuery
import com.raltalor.purple.android.catalog.RedirectsQuery
import com.raltalor.purple.android.catalog.RefreshAccessTokenMutation
import com.raltalor.purple.android.catalog.SearchQuery
import com.raltalor.purple.android.catalog.SubscriptionsQuery
import com.raltalor.purple.android.catalog.TaxonomiesQuery
import com.raltalor.purple.android.catalog.VerifyTokenMutation
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.raltalor.purple.android.catalog.type.SearchField
import app.catalog.query.AppSettingFilter
import app.catalog.query.BundleFilter
import app.catalog.query.BundleSort
import app.catalog.query.CollectionComparator
import app.catalog.query.CollectionFilter
import app.catalog.query.ConsumeOptions
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentSearchResultComparator
import app.catalog.query.GooglePlayReceipt
import app.catalog.query.IssuePageComparator
import app.catalog.query.MenuFilter
import app.catalog.query.PropertyFilter
import app.catalog.query.PublicationComparator
import app.catalog.query.PublicationFilter
import app.catalog.query.PublicationProductFilter
import app.catalog.query.RedirectFilter
import app.catalog.query.TaxonomyComparator
import app.catalog.query.TaxonomyFilter

/**
 * The filter, sort and comparator types taken here come from app.catalog.query; for
 * CollectionFilter, ContentComparator and RedirectFilter the explicit imports take precedence over
 * the same-named classes in this package, so those model classes are not what these methods
 * accept.
 */
interface CatalogService {
    /**
     * Takes a path already split into its segments, in order, and returns the
     * LookupPathSegmentsQuery for them.
     */
    fun resolvePathSegments(pathSegments: List<String>): LookupPathSegmentsQuery

    /**
     * Builds a mutation from the refresh token alone; no access token is taken here.
     */
    fun refreshSession(refreshToken: String): RefreshAccessTokenMutation

    /**
     * Looks up one product by id; every include flag and the propertyFilter stay null unless
     * given, so a bare call passes only the id.
     */
    fun fetchProduct(
        productId: String,
        includeSubscriptionCount: Boolean? = null,
        includeProductCount: Boolean? = null,
        includeBundledContent: Boolean? = null,
        includeResources: Boolean? = null,
        includeBlocks: Boolean? = null,
        includeHtml: Boolean? = null,
        includeSeoMetadata: Boolean? = null,
        includeContentCount: Boolean? = null,
        propertyFilter: PropertyFilter? = null
    ): ProductsQuery

    /**
     * Takes two paging pairs: first and after for the collection list, and elementsFirst and
     * elementsAfter next to includeElements, so each pair can be given its own values.
     */
    fun createCollectionsQuery(
        filter: CollectionFilter? = null,
        sort: List<CollectionComparator>? = null,
        first: Int? = null,
        after: String? = null,
        includeCollectionCount: Boolean? = null,
        includeElements: Boolean? = null,
        elementsFirst: Int? = null,
        elementsAfter: String? = null,
        includeBundledContent: Boolean? = null,
        includeResources: Boolean? = null,
        includeBlocks: Boolean? = null,
        includeHtml: Boolean? = null,
        includeSeoMetadata: Boolean? = null,
        includeContentCount: Boolean? = null,
        propertyFilter: PropertyFilter? = null
    ): CollectionsQuery

    /**
     * Uses the same filter, first/after and count-flag shape as the other list calls, but takes no
     * sort list.
     */
    fun fetchRedirects(
        filter: RedirectFilter? = null,
        first: Int? = null,
        after: String? = null,
        includeRedirectCount: Boolean? = null
    ): RedirectsQuery

    /**
     * The password may be null here, so any check that it is present has to happen before this
     * call.
     */
    fun login(username: String, password: String? = null): LoginMutation

    /**
     * Unlike most calls here, filter is required and only an after value can be added; there is no
     * first argument.
     */
    fun fetchLocalIssueDetails(
        filter: ContentFilter,
        after: String? = null
    ): LocalIssueDetailsQuery

    /**
     * Shares the required filter and optional after shape of fetchLocalIssueDetails but returns an
     * IssueSyncQuery.
     */
    fun fetchIssueSync(filter: ContentFilter, after: String? = null): IssueSyncQuery

    /**
     * The refresh token may be left out, and the call still builds a mutation.
     */
    fun logout(accessToken: String, refreshToken: String? = null): LogoutMutation

    /**
     * The list of codes goes into a CheckSubscriptionCodesMutation, so this returns a mutation
     * type, not a query.
     */
    fun fetchProductsByCodes(subscriptionCodes: List<String>): CheckSubscriptionCodesMutation

    /**
     * Turns one external token into a LoginWithExternalTokenMutation; no username or password is
     * involved.
     */
    fun exchangeExternalToken(externalToken: String): LoginWithExternalTokenMutation

    /**
     * Subscriptions are filtered with BundleFilter and sorted with a list of BundleSort, not with
     * types of their own.
     */
    fun fetchSubscriptions(
        filter: BundleFilter? = null,
        sort: List<BundleSort>? = null,
        first: Int? = null,
        after: String? = null,
        includeSubscriptionCount: Boolean? = null
    ): SubscriptionsQuery

    /**
     * Besides filter, sort, first and after for the taxonomy list, the content-prefixed arguments
     * form a second set for the nested contents, so each set can be given its own values.
     */
    fun fetchTaxonomies(
        filter: TaxonomyFilter? = null,
        sort: List<TaxonomyComparator>? = null,
        first: Int? = null,
        after: String? = null,
        includeTaxonomyCount: Boolean? = null,
        includeTaxonomySeoMetadata: Boolean? = null,
        includeContents: Boolean? = null,
        contentFilter: ContentFilter? = null,
        contentSort: List<ContentComparator>? = null,
        contentFirst: Int? = null,
        contentAfter: String? = null,
        includeBundledContent: Boolean? = null,
        includeResources: Boolean? = null,
        includeBlocks: Boolean? = null,
        includeHtml: Boolean? = null,
        includeSeoMetadata: Boolean? = null,
        includeContentCount: Boolean? = null,
        propertyFilter: PropertyFilter? = null
    ): TaxonomiesQuery

    /**
     * Follows fetchTaxonomies, with PublicationFilter and PublicationComparator for the outer list
     * and the same content-prefixed arguments for the nested contents.
     */
    fun createPublicationsQuery(
        filter: PublicationFilter? = null,
        sort: List<PublicationComparator>? = null,
        first: Int? = null,
        after: String? = null,
        includePublicationCount: Boolean? = null,
        includeContents: Boolean? = null,
        contentFilter: ContentFilter? = null,
        contentSort: List<ContentComparator>? = null,
        contentFirst: Int? = null,
        contentAfter: String? = null,
        includeBundledContent: Boolean? = null,
        includeResources: Boolean? = null,
        includeBlocks: Boolean? = null,
        includeHtml: Boolean? = null,
        includeSeoMetadata: Boolean? = null,
        includeContentCount: Boolean? = null,
        propertyFilter: PropertyFilter? = null
    ): PublicationsQuery

    /**
     * Only phrase is required; ordering is given as two separate comparator lists,
     * IssuePageComparator for pages and ContentSearchResultComparator for results.
     */
    fun search(
        phrase: String,
        fields: List<SearchField>? = null,
        findAll: Boolean? = null,
        fuzzy: Boolean? = null,
        sortPages: List<IssuePageComparator>? = null,
        sortResults: List<ContentSearchResultComparator>? = null,
        contentFilter: ContentFilter? = null,
        first: Int? = null,
        after: String? = null,
        includeSearchCount: Boolean? = null,
        includeBundledContent: Boolean? = null,
        includeResources: Boolean? = null,
        includeBlocks: Boolean? = null,
        includeHtml: Boolean? = null,
        includeSeoMetadata: Boolean? = null,
        includeContentCount: Boolean? = null,
        propertyFilter: PropertyFilter? = null
    ): SearchQuery

    /**
     * Takes only an AssignmentMode and returns an AssignLocalPurchasesMutation, a mutation type
     * rather than a query.
     */
    fun fetchAssignments(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation

    /**
     * maxUnlockableContents is an Int apart from first, and unlockableContentsFilter is a
     * ContentFilter apart from filter, so both can be set without touching the outer paging or
     * filter.
     */
    fun publicationProductsQuery(
        filter: PublicationProductFilter? = null,
        maxUnlockableContents: Int? = null,
        unlockableContentsFilter: ContentFilter? = null,
        first: Int? = null,
        after: String? = null,
        includeProductCount: Boolean? = null,
        includeContentCount: Boolean? = null
    ): PublicationProductsQuery

    /**
     * Consume options are optional.
     */
    fun submitGooglePlayReceipts(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions? = null
    ): GooglePlayReceiptMutation

    /**
     * Takes no argument naming a user; the object returned is an AppStatusQuery.
     */
    fun fetchCurrentUser(): AppStatusQuery

    /**
     * Takes an access token and returns a VerifyTokenMutation, a mutation type rather than a
     * query.
     */
    fun fetchUserProfile(accessToken: String): VerifyTokenMutation

    /**
     * Every argument is optional, so fetchContents() with no arguments is a valid call.
     */
    fun fetchContents(
        filter: ContentFilter? = null,
        sort: List<ContentComparator>? = null,
        first: Int? = null,
        after: String? = null,
        includeBundledContent: Boolean? = null,
        includeResources: Boolean? = null,
        includeBlocks: Boolean? = null,
        includeHtml: Boolean? = null,
        includeSeoMetadata: Boolean? = null,
        includeContentCount: Boolean? = null,
        propertyFilter: PropertyFilter? = null
    ): ContentsQuery

    /**
     * includeItems is the only flag for nested data; there is no sort list or property filter.
     */
    fun createMenusQuery(
        filter: MenuFilter? = null,
        first: Int? = null,
        after: String? = null,
        includeMenuCount: Boolean? = null,
        includeItems: Boolean? = null
    ): MenusQuery

    /**
     * Takes no arguments and returns an AppMetadataQuery.
     */
    fun fetchConfiguration(): AppMetadataQuery

    /**
     * Uses the same filter, first/after and count-flag shape as fetchRedirects, with
     * AppSettingFilter as the filter.
     */
    fun fetchAppSettings(
        filter: AppSettingFilter? = null,
        first: Int? = null,
        after: String? = null,
        includeSettingCount: Boolean? = null
    ): AppSettingsQuery
}
