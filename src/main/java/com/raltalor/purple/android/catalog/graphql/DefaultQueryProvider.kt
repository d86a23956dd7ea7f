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
import query.CatalogService
import query.toPresentOptional

/**
 * Builds the generated GraphQL operations for the catalog service. App, device and authorization
 * inputs are attached to each operation here, so callers only pass the per-request arguments.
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
     * Read once on first use and then reused for every request. A change to the device id after
     * that point is not picked up by this instance.
     */
    private val deviceId by lazy { deviceIdManager.getDeviceId() }

    /**
     * App identity never changes for the lifetime of this provider, so it is built once. The api
     * key and preview flag are always sent as present values, even when preview is false.
     */
    private val appInfo: AppInfo by lazy {
        AppInfo(
            apiKey = apiKey.toPresentOptional(),
            appId = appId,
            appVersion = appVersion,
            previewMode = preview.toPresentOptional()
        )
    }

    /**
     * A new lazy is created and read on every access, so this is evaluated afresh for each query.
     * The lazy adds no caching. This lets a login, logout or code redemption show up in the very
     * next request.
     */
    private val userInfo: Authorization
        get() = lazy {
            // Subscription codes are sent as a present list even when it is empty. The account
            // token is wrapped from a possibly null value, and toPresentOptional decides how null
            // is sent.
            Authorization(
                entitlementToken = entitlementToken.toPresentOptional(),
                subscriptionCodes = subscriptionCodesManagerProvider.get().subscriptionCodes
                    .map(SubscriptionCode::code)
                    .toPresentOptional(),
                accountToken = accountId.toPresentOptional()
            )
        }.value

    /**
     * Null when no user is signed in, because userData is null. The provider is resolved on each
     * read, so it always reflects the current account state.
     */
    private val accountId: String?
        get() {
            val accountServiceInterface = accountServiceProvider.get()
            return accountServiceInterface.userData?.token
        }

    /**
     * Fetched from the entitlement manager on every read rather than cached, so a refreshed token
     * is used right away.
     */
    private val entitlementToken: String
        get() = entitlementManagerProvider.get().refreshToken

    /**
     * Read per request so that a locale change at runtime reaches the backend without rebuilding
     * this provider.
     */
    private val localeTag: String
        get() = localeProviderProvider.get().locale.toString()

    /**
     * Rebuilt on each access because the locale can change. The device id, model, OS and screen
     * width stay fixed for the instance.
     */
    private val clientInfo: DeviceInfo
        get() = DeviceInfo(
            deviceId = deviceId,
            deviceModel = deviceModel,
            deviceOSVersion = deviceOs,
            deviceLocale = localeTag,
            platform = Platform.ANDROID,
            smallestScreenWidth = smallestScreenWidthDp.toPresentOptional()
        )

    override fun resolvePathSegments(pathSegments: List<String>): LookupPathSegmentsQuery {
        return LookupPathSegmentsQuery(appInfo, clientInfo, userInfo, pathSegments)
    }

    /**
     * Sends no authorization input. The refresh token passed in is the only credential.
     */
    override fun refreshSession(refreshToken: String): RefreshAccessTokenMutation {
        return RefreshAccessTokenMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            refreshToken = refreshToken
        )
    }

    override fun createProductQuery(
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

    override fun createRedirectsQuery(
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
            includeRedirectsTotalCount = includeRedirectCount.toPresentOptional()
        )
    }

    /**
     * A null password is still wrapped with toPresentOptional, so how a missing password is sent
     * depends on that helper.
     */
    override fun createLoginMutation(username: String, password: String?): LoginMutation {
        return LoginMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            accountName = username,
            accountPassword = password.toPresentOptional()
        )
    }

    override fun createContentQuery(filter: ContentFilter, after: String?): LocalIssueDetailsQuery {
        return LocalIssueDetailsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter,
            afterPageToken = after.toPresentOptional()
        )
    }

    override fun createContentCountQuery(filter: ContentFilter, after: String?): IssueSyncQuery {
        return IssueSyncQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter,
            afterPageToken = after.toPresentOptional()
        )
    }

    /**
     * Despite its name, this builds a LogoutMutation. The refresh token is optional and is wrapped
     * the same way as other nullable inputs.
     */
    override fun createAccessTokenMutation(
        accessToken: String,
        refreshToken: String?
    ): LogoutMutation {
        return LogoutMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            accessToken = accessToken,
            refreshToken = refreshToken.toPresentOptional()
        )
    }

    /**
     * Only app and device info are sent with the codes. Entitlement and account tokens are not
     * included.
     */
    override fun fetchProductsByCodes(subscriptionCodes: List<String>): CheckSubscriptionCodesMutation {
        return CheckSubscriptionCodesMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            codes = subscriptionCodes
        )
    }

    override fun exchangeExternalToken(externalToken: String): LoginWithExternalTokenMutation {
        return LoginWithExternalTokenMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            externalToken = externalToken
        )
    }

    /**
     * Returns a subscriptions query. The taxonomy-named method is createTaxonomyQuery below. The
     * subscription count flag maps to includeBundlesTotalCount.
     */
    override fun createTaxonomiesQuery(
        filter: BundleFilter?,
        sort: List<BundleSort>?,
        first: Int?,
        after: String?,
        includeSubscriptionCount: Boolean?
    ): SubscriptionsQuery {
        return SubscriptionsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeBundlesTotalCount = includeSubscriptionCount.toPresentOptional()
        )
    }

    /**
     * The content arguments map onto the product-named fields of the generated query. The
     * per-content includeSeoMetadata goes to includeSeoMetadata2, while the taxonomy-level flag
     * goes to includeSeoMetadata.
     */
    override fun createTaxonomyQuery(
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
        return TaxonomiesQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeTaxonomiesCount = includeTaxonomyCount.toPresentOptional(),
            includeSeoMetadata = includeTaxonomySeoMetadata.toPresentOptional(),
            includeProducts = includeContents.toPresentOptional(),
            productFilter = contentFilter.toPresentOptional(),
            productSort = contentSort.toPresentOptional(),
            productsFirst = contentFirst.toPresentOptional(),
            productsAfter = contentAfter.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeSeoMetadata2 = includeSeoMetadata.toPresentOptional(),
            includeProductCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    /**
     * The content arguments map onto the product-named fields. For example, contentFirst becomes
     * productsFirst and includeContentCount becomes includeProductCount.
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
        return PublicationsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includePublicationsCount = includePublicationCount.toPresentOptional(),
            includeProducts = includeContents.toPresentOptional(),
            productFilter = contentFilter.toPresentOptional(),
            productSort = contentSort.toPresentOptional(),
            productsFirst = contentFirst.toPresentOptional(),
            productsAfter = contentAfter.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeProductCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    /**
     * sortResults becomes sortMatches and contentFilter becomes filter. includeContentCount is
     * passed as includeProducts.
     */
    override fun createSearchQuery(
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
        return SearchQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            searchString = phrase,
            fields = fields.toPresentOptional(),
            findAll = findAll.toPresentOptional(),
            fuzzy = fuzzy.toPresentOptional(),
            sortMatches = sortResults.toPresentOptional(),
            sortPages = sortPages.toPresentOptional(),
            filter = contentFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeSearchResultsTotalCount = includeSearchCount.toPresentOptional(),
            includeBundledContent = includeBundledContent.toPresentOptional(),
            includeResources = includeResources.toPresentOptional(),
            includeBlocks = includeBlocks.toPresentOptional(),
            includeHtml = includeHtml.toPresentOptional(),
            includeSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeProducts = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

    /**
     * checkNotNull throws IllegalStateException when no account is signed in, so only call this
     * after a login. Unlike most operations here, no authorization input is attached.
     */
    override fun fetchAssignments(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation {
        return AssignLocalPurchasesMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            accountAccessToken = checkNotNull(accountId),
            assignmentMode = assignmentMode
        )
    }

    /**
     * The content-named arguments go to the product-named fields of PublicationProductsQuery.
     * includeContentCount becomes includeUnlockablePackageCount.
     */
    override fun createUnlockableContentsQuery(
        filter: PublicationProductFilter?,
        maxUnlockableContents: Int?,
        unlockableContentsFilter: ContentFilter?,
        first: Int?,
        after: String?,
        includeProductCount: Boolean?,
        includeContentCount: Boolean?
    ): PublicationProductsQuery {
        return PublicationProductsQuery(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            filter = filter.toPresentOptional(),
            maxUnlockableProducts = maxUnlockableContents.toPresentOptional(),
            unlockableProductsFilter = unlockableContentsFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeProductCount = includeProductCount.toPresentOptional(),
            includeUnlockablePackageCount = includeContentCount.toPresentOptional()
        )
    }

    override fun createConsumeReceiptsMutation(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions?
    ): GooglePlayReceiptMutation {
        return GooglePlayReceiptMutation(
            appInfo = appInfo,
            deviceInfo = clientInfo,
            authorization = userInfo,
            receipts = receipts,
            consumeReceipt = consumeOptions.toPresentOptional()
        )
    }

    /**
     * Sends only app and device info, with no authorization.
     */
    override fun fetchCurrentUser(): AppStatusQuery {
        return AppStatusQuery(appInfo, clientInfo)
    }

    /**
     * The access token is sent directly as an argument rather than through the authorization
     * input.
     */
    override fun fetchUserProfile(accessToken: String): VerifyTokenMutation {
        return VerifyTokenMutation(appInfo = appInfo, deviceInfo = clientInfo, accessToken = accessToken)
    }

    override fun createProductsQuery(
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
            includeSeoMetadata = includeSeoMetadata.toPresentOptional(),
            includeProductsTotalCount = includeContentCount.toPresentOptional(),
            propertyFilter = propertyFilter.toPresentOptional()
        )
    }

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
            includeMenusTotalCount = includeMenuCount.toPresentOptional(),
            includeItems = includeItems.toPresentOptional()
        )
    }

    override fun fetchConfiguration(): AppMetadataQuery {
        return AppMetadataQuery(appInfo = appInfo, deviceInfo = clientInfo, authorization = userInfo)
    }

    override fun createSettingsListQuery(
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
            includeAppSettingsTotalCount = includeSettingCount.toPresentOptional()
        )
    }
}
