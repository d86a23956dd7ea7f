/*
 * Turns the catalog operations of CatalogService into GraphQL query and mutation objects that are
 * built but not run here. Every builder starts from the same shared context. AppInfo is cached
 * from the constructor's app settings. DeviceInfo is rebuilt on each call. Most operations also
 * get an Authorization assembled from the entitlement manager, the subscription code manager and
 * the account service at the moment the builder runs. Optional caller arguments pass through
 * toPresentOptional, while required ones go in unchanged. The class holds no mutable state besides
 * two lazy caches, so its builders can be called in any order.
 */
package com.raltalor.purple.android.catalog.graphql

import app.account.AccountService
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
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.catalog.type.SearchField
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCode
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import javax.inject.Provider
import app.catalog.query.AppInfo
import app.catalog.query.AppSettingFilter
import app.catalog.query.Authorization
import app.catalog.query.BundleFilter
import app.catalog.query.BundleSort
import app.catalog.query.CollectionComparator
import app.catalog.query.CollectionFilter
import app.catalog.query.ConsumeOptions
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentSearchResultComparator
import app.catalog.query.DeviceInfo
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
import app.catalog.model.CatalogService
import app.catalog.model.toPresentOptional

/**
 * The four collaborators arrive as Provider instances, and get() is called only inside property
 * getters. They are therefore resolved each time a query is built, not when this class is
 * constructed.
 */
public class DefaultQueryProvider(
    private val appId: String,
    private val appVersion: String,
    private val apiKey: String,
    private val preview: Boolean,
    private val deviceIdManager: DeviceIdManager,
    private val deviceModel: String,
    private val deviceOs: String,
    private val smallestScreenWidthDp: Int,
    private val entitlementManagerProvider: Provider<EntitlementManager>,
    private val subscriptionCodesManagerProvider: Provider<SubscriptionCodeManager>,
    private val accountServiceProvider: Provider<AccountService>,
    private val localeProviderProvider: Provider<LocaleProvider>
) : CatalogService {

    /**
     * Computed on first access and reused afterwards, so every DeviceInfo from this instance
     * carries the same id from the first successful getDeviceId call.
     */
    private val deviceId by lazy { deviceIdManager.getDeviceId() }

    /**
     * Built once on first use, which is enough because all its inputs are immutable constructor
     * values. apiKey and preview are wrapped with toPresentOptional, while appId and appVersion
     * are passed as plain strings.
     */
    private val appInfo: AppInfo by lazy {
        AppInfo(
            apiKey = apiKey.toPresentOptional(),
            appId = appId,
            appVersion = appVersion,
            preview = preview.toPresentOptional()
        )
    }

    /**
     * A new lazy is created inside the getter on every read, so its block runs each time. The
     * Authorization therefore reflects the current entitlement token, the subscription codes
     * stored right now and the account's user token. Every builder that passes userInfo calls all
     * three providers once per query.
     */
    private val userInfo: Authorization
        get() = lazy {
            // Only the code string of each SubscriptionCode is sent, and no stored codes yields an
            // empty list before wrapping. accountAccessToken is filled from accountId, which holds
            // the account service's user token.
            Authorization(
                accessToken = entitlementToken.toPresentOptional(),
                subscriptionCodes = subscriptionCodesManagerProvider.get().getSubscriptionCodes()
                    .map(SubscriptionCode::code)
                    .toPresentOptional(),
                accountAccessToken = accountId.toPresentOptional()
            )
        }.value

    /**
     * Null when the account service has no user data or that data has no token. Callers that need
     * a signed-in account must handle this, as fetchAssignments does.
     */
    private val accountId: String?
        get() {
            val accountServiceInterface = accountServiceProvider.get()
            return accountServiceInterface.userData?.token
        }

    /**
     * Read afresh from the entitlement manager on every access; unlike accountId it is a non-null
     * String.
     */
    private val entitlementToken: String
        get() = entitlementManagerProvider.get().accessToken

    /**
     * Re-read on every access, so a locale change appears in the next query built. The tag is
     * whatever toString of the provided locale yields.
     */
    private val localeTag: String
        get() = localeProviderProvider.get().getLocale().toString()

    /**
     * Rebuilt on each read so the locale stays current, while the device id comes from the cached
     * deviceId. Platform is fixed to ANDROID, and only smallestScreenWidthDp is wrapped.
     */
    private val clientInfo: DeviceInfo
        get() = DeviceInfo(
            deviceId = deviceId,
            deviceModel = deviceModel,
            deviceOs = deviceOs,
            locale = localeTag,
            platform = Platform.ANDROID,
            smallestScreenWidthDp = smallestScreenWidthDp.toPresentOptional()
        )

    /**
     * Arguments are positional, so they must follow the parameter order of
     * LookupPathSegmentsQuery's constructor. The path segments list is passed through unwrapped.
     */
    override fun resolvePathSegments(pathSegments: List<String>): LookupPathSegmentsQuery {
        return LookupPathSegmentsQuery(appInfo, clientInfo, userInfo, pathSegments)
    }

    /**
     * No Authorization is attached; the refresh token given here is the only credential this
     * mutation carries.
     */
    override fun refreshSession(refreshToken: String): RefreshAccessTokenMutation {
        return RefreshAccessTokenMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            refreshToken = refreshToken
        )
    }

    /**
     * Only productId is required. Every include flag and the property filter are nullable and
     * wrapped one by one.
     */
    override fun fetchProduct(
        productId: String,
        includeSubscriptionCount: Boolean?,
        includeProductCount: Boolean?,
        includeBundledContent: Boolean?,
        includeResources: Boolean?,
        includeBlocks: Boolean?,
        includeHtml: Boolean?,
        includeSeoMetadata: Boolean?,
        includeContentCount: Boolean?,
        propertyFilter: PropertyFilter?
    ): ProductsQuery {
        // Positional arguments: the nine wrapped values must stay in the same order as
        // ProductsQuery's constructor parameters. Eight of them are Boolean flags, so a swap would
        // still compile but set the wrong flag.
        return ProductsQuery(
            appInfo,
            clientInfo,
            userInfo,
            productId,
            includeSubscriptionCount.toPresentOptional(),
            includeProductCount.toPresentOptional(),
            includeBundledContent.toPresentOptional(),
            includeResources.toPresentOptional(),
            includeBlocks.toPresentOptional(),
            includeHtml.toPresentOptional(),
            includeSeoMetadata.toPresentOptional(),
            includeContentCount.toPresentOptional(),
            propertyFilter.toPresentOptional()
        )
    }

    /**
     * All fifteen arguments are nullable and each is wrapped, so this builder has no required
     * input.
     */
    override fun createCollectionsQuery(
        filter: CollectionFilter?,
        sort: List<CollectionComparator>?,
        first: Int?,
        after: String?,
        includeCollectionCount: Boolean?,
        includeElements: Boolean?,
        elementsFirst: Int?,
        elementsAfter: String?,
        includeBundledContent: Boolean?,
        includeResources: Boolean?,
        includeBlocks: Boolean?,
        includeHtml: Boolean?,
        includeSeoMetadata: Boolean?,
        includeContentCount: Boolean?,
        propertyFilter: PropertyFilter?
    ): CollectionsQuery {
        // Arguments are positional here too. first and after sit beside elementsFirst and
        // elementsAfter with matching types, so this order must track CollectionsQuery exactly or
        // the paging values would silently swap.
        return CollectionsQuery(
            appInfo,
            clientInfo,
            userInfo,
            filter.toPresentOptional(),
            sort.toPresentOptional(),
            first.toPresentOptional(),
            after.toPresentOptional(),
            includeCollectionCount.toPresentOptional(),
            includeElements.toPresentOptional(),
            elementsFirst.toPresentOptional(),
            elementsAfter.toPresentOptional(),
            includeBundledContent.toPresentOptional(),
            includeResources.toPresentOptional(),
            includeBlocks.toPresentOptional(),
            includeHtml.toPresentOptional(),
            includeSeoMetadata.toPresentOptional(),
            includeContentCount.toPresentOptional(),
            propertyFilter.toPresentOptional()
        )
    }

    /**
     * Redirects take no sort and no content include flags. Only the filter, the page size, the
     * cursor and the count flag are forwarded.
     */
    override fun fetchRedirects(
        filter: RedirectFilter?,
        first: Int?,
        after: String?,
        includeRedirectCount: Boolean?
    ): RedirectsQuery {
        return RedirectsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeRedirectCount = includeRedirectCount.toPresentOptional()
        )
    }

    /**
     * Sent without Authorization. username is required and passed as is, while password is
     * nullable and wrapped, so callers may omit it here.
     */
    override fun login(username: String, password: String?): LoginMutation {
        return LoginMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            username = username,
            password = password.toPresentOptional()
        )
    }

    /**
     * The filter is required and passed unwrapped; only the after cursor is optional.
     */
    override fun fetchLocalIssueDetails(filter: ContentFilter, after: String?): LocalIssueDetailsQuery {
        return LocalIssueDetailsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter,
            after = after.toPresentOptional()
        )
    }

    /**
     * Built exactly like fetchLocalIssueDetails, with the same required filter and optional
     * cursor, but as an IssueSyncQuery.
     */
    override fun fetchIssueSync(filter: ContentFilter, after: String?): IssueSyncQuery {
        return IssueSyncQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter,
            after = after.toPresentOptional()
        )
    }

    /**
     * The refresh token is optional and is wrapped the same way as other nullable inputs.
     */
    override fun logout(
        accessToken: String,
        refreshToken: String?
    ): LogoutMutation {
        // As with login and refreshSession, no Authorization is attached; the access token is the
        // required credential.
        return LogoutMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            accessToken = accessToken,
            refreshToken = refreshToken.toPresentOptional()
        )
    }

    /**
     * Only the given codes are sent. Neither userInfo nor the codes stored in the subscription
     * code manager are attached, so the caller chooses exactly which codes to check.
     */
    override fun fetchProductsByCodes(subscriptionCodes: List<String>): CheckSubscriptionCodesMutation {
        return CheckSubscriptionCodesMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            subscriptionCodes = subscriptionCodes
        )
    }

    /**
     * The external token is the only credential sent; no Authorization is built, so none of the
     * providers is called.
     */
    override fun exchangeExternalToken(externalToken: String): LoginWithExternalTokenMutation {
        return LoginWithExternalTokenMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            externalToken = externalToken
        )
    }

    /**
     * Returns a subscriptions query.
     */
    override fun fetchSubscriptions(
        filter: BundleFilter?,
        sort: List<BundleSort>?,
        first: Int?,
        after: String?,
        includeSubscriptionCount: Boolean?
    ): SubscriptionsQuery {
        // Named arguments, so the order relative to SubscriptionsQuery's parameters does not
        // matter. includeSubscriptionCount is the only include flag.
        return SubscriptionsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeSubscriptionCount = includeSubscriptionCount.toPresentOptional()
        )
    }

    /**
     * The per-content includeSeoMetadata goes to includeContentSeoMetadata, while the taxonomy-level
     * flag goes to includeTaxonomySeoMetadata.
     */
    override fun fetchTaxonomies(
        filter: TaxonomyFilter?,
        sort: List<TaxonomyComparator>?,
        first: Int?,
        after: String?,
        includeTaxonomyCount: Boolean?,
        includeTaxonomySeoMetadata: Boolean?,
        includeContents: Boolean?,
        contentFilter: ContentFilter?,
        contentSort: List<ContentComparator>?,
        contentFirst: Int?,
        contentAfter: String?,
        includeBundledContent: Boolean?,
        includeResources: Boolean?,
        includeBlocks: Boolean?,
        includeHtml: Boolean?,
        includeSeoMetadata: Boolean?,
        includeContentCount: Boolean?,
        propertyFilter: PropertyFilter?
    ): TaxonomiesQuery {
        // Paging exists at two levels, each wrapped on its own: first and after for the
        // taxonomies, and contentFirst and contentAfter for the contents under them.
        return TaxonomiesQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeTaxonomyCount = includeTaxonomyCount.toPresentOptional(),
            includeTaxonomySeoMetadata = includeTaxonomySeoMetadata.toPresentOptional(),
            includeContents = includeContents.toPresentOptional(),
            contentFilter = contentFilter.toPresentOptional(),
            contentSort = contentSort.toPresentOptional(),
            contentFirst = contentFirst.toPresentOptional(),
            contentAfter = contentAfter.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeContentSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeContentCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    /**
     * The per-content includeSeoMetadata goes to includeContentSeoMetadata.
     */
    override fun createPublicationsQuery(
        filter: PublicationFilter?,
        sort: List<PublicationComparator>?,
        first: Int?,
        after: String?,
        includePublicationCount: Boolean?,
        includeContents: Boolean?,
        contentFilter: ContentFilter?,
        contentSort: List<ContentComparator>?,
        contentFirst: Int?,
        contentAfter: String?,
        includeBundledContent: Boolean?,
        includeResources: Boolean?,
        includeBlocks: Boolean?,
        includeHtml: Boolean?,
        includeSeoMetadata: Boolean?,
        includeContentCount: Boolean?,
        propertyFilter: PropertyFilter?
    ): PublicationsQuery {
        // Same shape as fetchTaxonomies, with publications in place of taxonomies and no separate
        // publication-level SEO flag.
        return PublicationsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includePublicationCount = includePublicationCount.toPresentOptional(),
            includeContents = includeContents.toPresentOptional(),
            contentFilter = contentFilter.toPresentOptional(),
            contentSort = contentSort.toPresentOptional(),
            contentFirst = contentFirst.toPresentOptional(),
            contentAfter = contentAfter.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeContentSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeContentCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    /**
     * The per-content includeSeoMetadata goes to includeContentSeoMetadata.
     */
    override fun search(
        phrase: String,
        fields: List<SearchField>?,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortPages: List<IssuePageComparator>?,
        sortResults: List<ContentSearchResultComparator>?,
        contentFilter: ContentFilter?,
        first: Int?,
        after: String?,
        includeSearchCount: Boolean?,
        includeBundledContent: Boolean?,
        includeResources: Boolean?,
        includeBlocks: Boolean?,
        includeHtml: Boolean?,
        includeSeoMetadata: Boolean?,
        includeContentCount: Boolean?,
        propertyFilter: PropertyFilter?
    ): SearchQuery {
        // phrase is the only required input. sortResults and sortPages are passed by name, so
        // their order here differs from the parameter list without effect.
        return SearchQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            phrase = phrase,
            fields = fields.toPresentOptional(),
            findAll = findAll.toPresentOptional(),
            fuzzy = fuzzy.toPresentOptional(),
            sortResults = sortResults.toPresentOptional(),
            sortPages = sortPages.toPresentOptional(),
            contentFilter = contentFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeSearchCount = includeSearchCount.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeContentSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeContentCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    override fun fetchAssignments(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation {
        // checkNotNull throws IllegalStateException when accountId is null, so this builder must
        // only run once the account service holds a user token. That token goes directly into
        // accountAccessToken, and userInfo is not sent.
        return AssignLocalPurchasesMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            accountAccessToken = checkNotNull(accountId),
            assignmentMode = assignmentMode
        )
    }

    /**
     * The arguments go to the same-named fields of PublicationProductsQuery.
     */
    override fun publicationProductsQuery(
        filter: PublicationProductFilter?,
        maxUnlockableContents: Int?,
        unlockableContentsFilter: ContentFilter?,
        first: Int?,
        after: String?,
        includeProductCount: Boolean?,
        includeContentCount: Boolean?
    ): PublicationProductsQuery {
        // All seven inputs are nullable and wrapped, while the current Authorization is attached
        // as for the other listing builders.
        return PublicationProductsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            maxUnlockableContents = maxUnlockableContents.toPresentOptional(),
            unlockableContentsFilter = unlockableContentsFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeProductCount = includeProductCount.toPresentOptional(),
            includeContentCount = includeContentCount.toPresentOptional()
        )
    }

    /**
     * The receipts list is required and passed unchanged, while consumeOptions is optional.
     * Because userInfo is attached, the receipts go out together with the current entitlement
     * token, subscription codes and account token.
     */
    override fun submitGooglePlayReceipts(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions?
    ): GooglePlayReceiptMutation {
        return GooglePlayReceiptMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            receipts = receipts,
            consumeOptions = consumeOptions.toPresentOptional()
        )
    }

    /**
     * AppStatusQuery gets only app and device info. No Authorization is built, so none of the
     * entitlement, subscription code or account providers is called.
     */
    override fun fetchCurrentUser(): AppStatusQuery {
        return AppStatusQuery(appInfo, clientInfo)
    }

    /**
     * The given access token goes straight into VerifyTokenMutation, and userInfo is not
     * consulted.
     */
    override fun fetchUserProfile(accessToken: String): VerifyTokenMutation {
        return VerifyTokenMutation(appInfo = appInfo, deviceInfo = clientInfo, accessToken = accessToken)
    }

    /**
     * Takes the same include flags as the other content builders, again forwarding
     * includeSeoMetadata to includeContentSeoMetadata.
     */
    override fun fetchContents(
        filter: ContentFilter?,
        sort: List<ContentComparator>?,
        first: Int?,
        after: String?,
        includeBundledContent: Boolean?,
        includeResources: Boolean?,
        includeBlocks: Boolean?,
        includeHtml: Boolean?,
        includeSeoMetadata: Boolean?,
        includeContentCount: Boolean?,
        propertyFilter: PropertyFilter?
    ): ContentsQuery {
        return ContentsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeContentSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeContentCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    /**
     * Menus take only a filter, paging and two include flags; no sort or content options are
     * forwarded.
     */
    override fun createMenusQuery(
        filter: MenuFilter?,
        first: Int?,
        after: String?,
        includeMenuCount: Boolean?,
        includeItems: Boolean?
    ): MenusQuery {
        return MenusQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeMenuCount = includeMenuCount.toPresentOptional(),
            includeItems = includeItems.toPresentOptional()
        )
    }

    /**
     * Needs no caller input; the query is defined entirely by the shared app, device and
     * authorization context.
     */
    override fun fetchConfiguration(): AppMetadataQuery {
        return AppMetadataQuery(appInfo = appInfo, deviceInfo = clientInfo, authorization = userInfo)
    }

    /**
     * Follows the same filter, page size, cursor and count pattern as fetchRedirects, applied to
     * app settings.
     */
    override fun fetchAppSettings(
        filter: AppSettingFilter?,
        first: Int?,
        after: String?,
        includeSettingCount: Boolean?
    ): AppSettingsQuery {
        return AppSettingsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeSettingCount = includeSettingCount.toPresentOptional()
        )
    }
}
