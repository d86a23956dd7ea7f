/*
 * Checks the subscriptions, publication products, products and publications catalog queries. The
 * test for each query compares its written variables against expected nested maps and lists, then
 * parses a JSON response and reads it back through the generated fragments. Responses are
 * assembled from small string builders (prop, thumb, page, product) and the shared
 * subscriptionsConnection string, so the same fragment shapes recur across tests. Because the
 * builders are plain string templates, changing a fragment's selection means editing them, and
 * every test that splices them sees the change. ProductsQuery is the one query that returns three
 * aliased connections at once.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.BooleanFilter2
import app.catalog.query.BundleFilter
import app.catalog.query.BundleSort
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentTypeFilter
import app.catalog.query.DateComparator
import app.catalog.query.DeviceInfo
import app.catalog.query.IntComparator
import app.catalog.query.PropertyComparator
import app.catalog.query.PropertyFilter
import app.catalog.query.PublicationComparator
import app.catalog.query.PublicationFilter
import app.catalog.query.PublicationProductFilter
import app.catalog.query.PublicationProductTypeFilter
import app.catalog.query.PublicationTypeFilter
import app.catalog.query.StringFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.raltalor.purple.android.catalog.type.ContentType
import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.Duration
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.catalog.type.PropertyValueType
import com.raltalor.purple.android.catalog.type.PublicationProductType
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.SubscriptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Products, PublicationProducts, Subscriptions and Publications: responses shaped by each document,
 * read through the operation's own adapters, and the variables each one writes.
 */
class ProductQueriesTest {

    /**
     * Shared by every query as its first three arguments; not changed by any test.
     */
    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(true))
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.values().first())
    private val authorization = Authorization(accessToken = Optional.Present("token-1"))

    /**
     * Builds one Property object. key and value are pasted in without escaping, so they must not
     * contain quotes; prop("pk", "pv") gives {"__typename":"Property","key":"pk","value":"pv"}.
     */
    private fun prop(key: String, value: String) = """{"__typename":"Property","key":"$key","value":"$value"}"""
    /**
     * Only the url varies. kind is always "cover", and each thumbnail carries one nested tk/tv
     * property.
     */
    private fun thumb(url: String) = """{"__typename":"Thumbnail","kind":"cover","url":"$url","properties":[${prop("tk", "tv")}]}"""
    /**
     * Always reports hasNextPage true; tests that need a last page write their PageInfo by hand.
     */
    private fun page(cursor: String) = """{"__typename":"PageInfo","hasNextPage":true,"endCursor":"$cursor"}"""

    /** PublicationProductMetadataFields and PublicationProductsPublication of one product. */
    private fun product(typename: String, type: String, id: String, extra: String) =
        """{"publicationProduct":{"__typename":"$typename","id":"$id","name":"Name $id","description":"About $id","type":"$type","hidden":false,
        "productId":"com.x.$id","index":2,"thumbnails":[${thumb("http://h/$id.jpg")}],"properties":[${prop("pk", "pv")}],
        "publications":[{"id":"pub-1","unlockableContentsConnection":{"pageInfo":${page("u1")},"totalCount":12,"edges":[{"unlockableContent":{
          "id":"issue-9","name":"Issue 9","publicationDate":"2026-03-01T00:00:00Z","productId":"com.x.issue9","publicationId":"pub-1",
          "thumbnails":[${thumb("http://h/u.jpg")}]}}]}}]$extra}}"""

    /**
     * A single AppSubscription edge with totalCount 4 and endCursor "s1". It is reused unchanged
     * as the response of SubscriptionsQuery and as ProductsQuery's aliased subscriptions field, so
     * its values are checked in both tests.
     */
    private val subscriptionsConnection = """{"__typename":"CatalogSubscriptionsConnection","pageInfo":${page("s1")},"totalCount":4,
        "edges":[{"subscription":{"__typename":"AppSubscription","id":"sub-1","name":"Monthly","description":"All issues","type":"AUTORENEWABLE",
          "duration":"ONE_MONTH","hidden":false,"productId":"com.x.monthly","purchased":true,"additionalUnlocks":{"count":3,"unit":"MONTH"},
          "eligibilityInfo":{"trial":true,"introductoryPricing":false,"discountOffers":true},
          "currentReceiptInfo":{"isTrialPeriod":false,"isIntroOfferPeriod":true,"expirationDate":"2027-01-01T00:00:00Z","autoResumeDate":"2026-12-20T00:00:00Z","autoRenewing":true},
          "historicReceiptInfo":{"hadPurchased":true,"hadTrial":false,"hadIntroductoryPricing":true},"thumbnails":[${thumb("http://h/sub.jpg")}],
          "properties":[${prop("sk", "sv")}],"unlocksAllContentDuringPeriod":true,"publications":[{"id":"pub-1"}]}}]}"""

    @Test
    fun subscriptionsReadsAppSubscriptionsConnectionFieldsAndWritesItsVariables() {
        // The filter combines a productId StringFilter, which sets only value, with
        // BooleanFilter2(true) for purchased; sort is a list holding one BundleSort.
        val query = SubscriptionsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(BundleFilter(productId = Optional.Present(StringFilter(value = Optional.Present("com.x.monthly"))),
                purchased = Optional.Present(BooleanFilter2(true)))),
            sort = Optional.Present(listOf(BundleSort(property = Optional.Present(PropertyComparator(Direction.DESC, "rank", PropertyValueType.INT))))),
            first = Optional.Present(5), after = Optional.Present("s0"), includeSubscriptionCount = Optional.Present(true))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "sort", "first", "after", "includeSubscriptionCount"), variables.keys)
        // The StringFilter's operation is absent, so its map holds only "value". BooleanFilter2
        // takes its value by position and writes it under "value".
        assertEquals(mapOf("productId" to mapOf("value" to "com.x.monthly"), "purchased" to mapOf("value" to true)), variables["filter"])
        // PropertyComparator's positional arguments are written as direction, key and valueType,
        // with the enums written by name.
        assertEquals(listOf(mapOf("property" to mapOf("direction" to "DESC", "key" to "rank", "valueType" to "INT"))), variables["sort"])
        assertEquals(5, variables["first"])
        assertEquals("s0", variables["after"])
        assertEquals(true, variables["includeSubscriptionCount"])

        // The shared string becomes the subscriptionsConnection field under catalog.
        val connection = query.parseJsonResponse("""{"data":{"catalog":{"subscriptionsConnection":$subscriptionsConnection}}}""")
            .dataAssertNoErrors.catalog.subscriptionsConnection
        assertEquals("CatalogSubscriptionsConnection", connection.__typename)
        val fields = connection.appSubscriptionsConnectionFields
        assertEquals("s1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(4, fields.totalCount)
        val subscription = fields.edges.single().subscription
        assertEquals("AppSubscription", subscription.__typename)
        assertEquals("pub-1", subscription.publications.single().id)
        // The JSON keys id, name, type, hidden and purchased appear on this fragment as
        // metadataId, title, subscriptionType, isHidden and isPurchased.
        val metadata = subscription.appSubscriptionMetadataFields
        assertEquals("sub-1", metadata.metadataId)
        assertEquals("Monthly", metadata.title)
        assertEquals("All issues", metadata.description)
        assertEquals(SubscriptionType.AUTORENEWABLE, metadata.subscriptionType)
        assertEquals(Duration.ONE_MONTH, metadata.duration)
        assertEquals(false, metadata.isHidden)
        assertEquals("com.x.monthly", metadata.productId)
        assertEquals(true, metadata.isPurchased)
        // additionalUnlocks is a nested object: count is an Int, and the unit string maps onto its
        // own enum.
        assertEquals(3, metadata.additionalUnlocks.count)
        assertEquals(AppSubscriptionAdditionalBackIssueUnlocksUnit.MONTH, metadata.additionalUnlocks.unit)
        assertEquals(true, metadata.eligibilityInfo.trial)
        assertEquals(false, metadata.eligibilityInfo.introductoryPricing)
        assertEquals(true, metadata.eligibilityInfo.discountOffers)
        val receipt = metadata.currentReceiptInfo!!
        assertEquals(false, receipt.isTrialPeriod)
        assertEquals(true, receipt.isIntroOfferPeriod)
        // The receipt dates stay as the exact strings from the JSON; no date parsing is involved.
        assertEquals("2027-01-01T00:00:00Z", receipt.expirationDate)
        assertEquals("2026-12-20T00:00:00Z", receipt.autoResumeDate)
        assertEquals(true, receipt.autoRenewing)
        assertEquals(true, metadata.historicReceiptInfo.hadPurchased)
        assertEquals(false, metadata.historicReceiptInfo.hadTrial)
        assertEquals(true, metadata.historicReceiptInfo.hadIntroductoryPricing)
        assertEquals("http://h/sub.jpg", metadata.thumbnails.single().thumbnailFields.url)
        assertEquals("sv", metadata.properties.single().propertyFields.value)
        // Read from the JSON key unlocksAllContentDuringPeriod.
        assertEquals(true, metadata.isUnlocksAllContentDuringPeriod)
    }

    @Test
    fun publicationProductsReadsContentsCompletionProductAndWritesItsVariables() {
        // Besides paging, this query takes a cap and a filter for the unlockable contents nested
        // inside each product's publications.
        val query = PublicationProductsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(PublicationProductFilter(type = Optional.Present(PublicationProductTypeFilter(value = Optional.Present(PublicationProductType.CONTENTS_COMPLETION))),
                hidden = Optional.Present(BooleanFilter2(false)))),
            maxUnlockableContents = Optional.Present(3),
            unlockableContentsFilter = Optional.Present(ContentFilter(contentType = Optional.Present(ContentTypeFilter(value = Optional.Present(ContentType.ISSUE))))),
            first = Optional.Present(10), after = Optional.Present("p0"),
            includeProductCount = Optional.Present(true), includeContentCount = Optional.Present(true))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "maxUnlockableContents", "unlockableContentsFilter", "first", "after",
            "includeProductCount", "includeContentCount"), variables.keys)
        // The expected map lists hidden before type, while the filter was built with type first.
        // Map equality ignores order, so only the keys and values matter.
        assertEquals(mapOf("hidden" to mapOf("value" to false), "type" to mapOf("value" to "CONTENTS_COMPLETION")), variables["filter"])
        assertEquals(3, variables["maxUnlockableContents"])
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE")), variables["unlockableContentsFilter"])
        assertEquals(10, variables["first"])
        assertEquals("p0", variables["after"])
        assertEquals(true, variables["includeContentCount"])

        // product() returns one edge object wrapping publicationProduct, and its last argument is
        // pasted after the publications array inside that object. It must therefore be empty or
        // start with a comma, as it does here to add the ContentsCompletionProduct fields. The id
        // drives derived values: "pp-1" yields name "Name pp-1", description "About pp-1" and
        // productId "com.x.pp-1". The nested unlockable connection always has totalCount 12 and
        // one content, "issue-9".
        val connection = query.parseJsonResponse("""{"data":{"catalog":{"publicationProductsConnection":{"__typename":"CatalogPublicationProductsConnection",
            "pageInfo":${page("p1")},"totalCount":6,"edges":[${product("ContentsCompletionProduct", "CONTENTS_COMPLETION", "pp-1",
                ""","includesLatestContent":true,"purchased":false""")}]}}}}""")
            .dataAssertNoErrors.catalog.publicationProductsConnection
        assertEquals("CatalogPublicationProductsConnection", connection.__typename)
        val fields = connection.publicationProductsConnectionFields
        assertEquals("p1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(6, fields.totalCount)
        val product = fields.edges.single().publicationProduct
        assertEquals("ContentsCompletionProduct", product.__typename)
        // The __typename ContentsCompletionProduct fills onContentsCompletionProduct and leaves
        // the other inline fragment null.
        assertNull(product.onRepeatablePurchaseProduct)
        val completion = product.onContentsCompletionProduct!!.contentsCompletionProductFields
        assertEquals(true, completion.includesLatestContent)
        assertEquals(false, completion.purchased)
        val metadata = product.publicationProductMetadataFields
        assertEquals("pp-1", metadata.id)
        assertEquals("Name pp-1", metadata.name)
        assertEquals("About pp-1", metadata.description)
        assertEquals(PublicationProductType.CONTENTS_COMPLETION, metadata.type)
        assertEquals(false, metadata.hidden)
        assertEquals("com.x.pp-1", metadata.productId)
        assertEquals(2, metadata.index)
        assertEquals("http://h/pp-1.jpg", metadata.thumbnails.single().thumbnailFields.url)
        assertEquals("pk", metadata.properties.single().propertyFields.key)
        // The publications list sits in its own publicationProductsPublication fragment, next to
        // the metadata fragment.
        val publication = product.publicationProductsPublication.publications.single()
        assertEquals("pub-1", publication.id)
        val unlockable = publication.unlockableContentsConnection
        assertEquals("u1", unlockable.pageInfo.pageInfoFields.endCursor)
        // This 12 is the fixed count in product()'s template, not the outer connection's 6.
        assertEquals(12, unlockable.totalCount)
        val content = unlockable.edges.single().unlockableContent
        assertEquals("issue-9", content.id)
        assertEquals("Issue 9", content.name)
        assertEquals("2026-03-01T00:00:00Z", content.publicationDate)
        assertEquals("com.x.issue9", content.productId)
        assertEquals("pub-1", content.publicationId)
        assertEquals("http://h/u.jpg", content.thumbnails.single().thumbnailFields.url)
    }

    @Test
    fun publicationProductsReadsRepeatablePurchaseProductWithoutCounts() {
        // No include flags are set, and the outer connection JSON omits totalCount.
        val fields = PublicationProductsQuery(appInfo, deviceInfo, authorization).parseJsonResponse(
            """{"data":{"catalog":{"publicationProductsConnection":{"__typename":"CatalogPublicationProductsConnection",
            "pageInfo":${page("p1")},"edges":[${product("RepeatablePurchaseProduct", "REPEATABLE_CONTENT_PURCHASE", "pp-2", "").replace("\"totalCount\":12,", "")}]}}}}""")
            .dataAssertNoErrors.catalog.publicationProductsConnection.publicationProductsConnectionFields
        assertNull(fields.totalCount)
        val product = fields.edges.single().publicationProduct
        assertNull(product.onContentsCompletionProduct)
        // The __typename RepeatablePurchaseProduct selects this inline fragment, and its fields
        // repeat the product id.
        assertEquals("RepeatablePurchaseProduct", product.onRepeatablePurchaseProduct!!.__typename)
        assertEquals("pp-2", product.onRepeatablePurchaseProduct!!.repeatablePurchaseProductFields.id)
        assertEquals(PublicationProductType.REPEATABLE_CONTENT_PURCHASE, product.publicationProductMetadataFields.type)
        // Null because the replace removed that key.
        assertNull(product.publicationProductsPublication.publications.single().unlockableContentsConnection.totalCount)
    }

    @Test
    fun productsReadsItsThreeAliasedConnectionsAndWritesItsVariables() {
        // productId is a plain required String, while everything else is Optional. Flags set to
        // Optional.Present(false) are still written out with the value false, not dropped.
        val query = ProductsQuery(
            appInfo, deviceInfo, authorization, productId = "com.x.product",
            includeSubscriptionCount = Optional.Present(true), includeProductCount = Optional.Present(true),
            includeBundledContent = Optional.Present(false), includeResources = Optional.Present(false),
            includeBlocks = Optional.Present(false), includeHtml = Optional.Present(false),
            includeContentSeoMetadata = Optional.Present(true), includeContentCount = Optional.Present(true),
            propertyFilter = Optional.Present(PropertyFilter(key = Optional.Present(StringFilter(values = Optional.Present(listOf("color", "size")))))),
            maxUnlockableContents = Optional.Present(2),
            unlockableContentsFilter = Optional.Present(ContentFilter(purchased = Optional.Present(BooleanFilter2(false)))))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "productId", "includeSubscriptionCount", "includeProductCount",
            "includeBundledContent", "includeResources", "includeBlocks", "includeHtml", "includeContentSeoMetadata", "includeContentCount",
            "propertyFilter", "maxUnlockableContents", "unlockableContentsFilter"), variables.keys)
        assertEquals("com.x.product", variables["productId"])
        assertEquals(true, variables["includeProductCount"])
        assertEquals(false, variables["includeBlocks"])
        // A StringFilter built with values holds a list, written under "values" rather than
        // "value".
        assertEquals(mapOf("key" to mapOf("values" to listOf("color", "size"))), variables["propertyFilter"])
        assertEquals(2, variables["maxUnlockableContents"])
        assertEquals(mapOf("purchased" to mapOf("value" to false)), variables["unlockableContentsFilter"])

        // catalog holds three aliased connections at once: contents, subscriptions and
        // publicationProducts, each read through its own fragment. The content edge comes from
        // CatalogResponseJson.contentFields.
        val catalog = query.parseJsonResponse("""{"data":{"catalog":{
            "contents":{"__typename":"CatalogContentsConnection","pageInfo":${page("c1")},"totalCount":1,
              "edges":[{"content":${CatalogResponseJson.contentFields("Issue", "issue-1")}}]},
            "subscriptions":$subscriptionsConnection,
            "publicationProducts":{"__typename":"CatalogPublicationProductsConnection","pageInfo":${page("p1")},"totalCount":1,
              "edges":[${product("RepeatablePurchaseProduct", "REPEATABLE_CONTENT_PURCHASE", "pp-2", "")}]}}}}""")
            .dataAssertNoErrors.catalog
        assertEquals("CatalogContentsConnection", catalog.contents.__typename)
        val contents = catalog.contents.contentsConnectionFields
        assertEquals("c1", contents.pageInfo.pageInfoFields.endCursor)
        assertEquals(1, contents.totalCount)
        val content = contents.edges.single().content
        assertEquals("Issue", content.__typename)
        assertEquals("issue-1", content.contentFields.contentMetadataFields.id)
        // seoMetadata is nullable; the test expects it to be present, matching
        // includeContentSeoMetadata true.
        assertEquals("sv", content.contentFields.contentMetadataFields.seoMetadata!!.single().seoFields.value)
        // 5000000000 is above Int.MAX_VALUE (2147483647) and the expected value is a Long, so
        // equality holds only if contentLength is parsed with 64-bit width.
        assertEquals(5000000000L, content.contentFields.onIssue!!.issueMetadataFields.contentLength)

        assertEquals("CatalogSubscriptionsConnection", catalog.subscriptions.__typename)
        val subscriptions = catalog.subscriptions.appSubscriptionsConnectionFields
        assertEquals(4, subscriptions.totalCount)
        assertEquals("sub-1", subscriptions.edges.single().subscription.appSubscriptionMetadataFields.metadataId)
        assertEquals("pub-1", subscriptions.edges.single().subscription.publications.single().id)
        assertEquals("CatalogPublicationProductsConnection", catalog.publicationProducts.__typename)
        val products = catalog.publicationProducts.publicationProductsConnectionFields
        assertEquals(1, products.totalCount)
        val product = products.edges.single().publicationProduct
        assertEquals("pp-2", product.publicationProductMetadataFields.id)
        assertEquals("pp-2", product.onRepeatablePurchaseProduct!!.repeatablePurchaseProductFields.id)
        // Reaches through four levels to the content id fixed in product()'s template.
        assertEquals("issue-9", product.publicationProductsPublication.publications.single().unlockableContentsConnection.edges.single().unlockableContent.id)
    }

    @Test
    fun publicationsReadsPublicationWithItsContentsAndWritesItsVariables() {
        // Sets filter, sort and paging both for publications and for the contents nested inside
        // each publication, plus the count, contents, SEO and property options.
        val query = PublicationsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(PublicationFilter(type = Optional.Present(PublicationTypeFilter(value = Optional.Present(PublicationType.KIOSK))))),
            sort = Optional.Present(listOf(PublicationComparator(index = Optional.Present(IntComparator(Direction.ASC))))),
            first = Optional.Present(10), after = Optional.Present("q0"),
            includePublicationCount = Optional.Present(true), includeContents = Optional.Present(true),
            contentFilter = Optional.Present(ContentFilter(contentType = Optional.Present(ContentTypeFilter(value = Optional.Present(ContentType.ISSUE))))),
            contentSort = Optional.Present(listOf(ContentComparator(publicationDate = Optional.Present(DateComparator(Direction.DESC))))),
            contentFirst = Optional.Present(1), contentAfter = Optional.Present("c0"),
            includeContentSeoMetadata = Optional.Present(true), includeContentCount = Optional.Present(true),
            propertyFilter = Optional.Present(PropertyFilter(key = Optional.Present(StringFilter(value = Optional.Present("color"))))))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "sort", "first", "after", "includePublicationCount", "includeContents",
            "contentFilter", "contentSort", "contentFirst", "contentAfter", "includeContentSeoMetadata", "includeContentCount", "propertyFilter"), variables.keys)
        assertEquals(mapOf("type" to mapOf("value" to "KIOSK")), variables["filter"])
        // IntComparator(Direction.ASC) is written as {"direction":"ASC"} under index, inside a
        // one-entry list because sort takes a list.
        assertEquals(listOf(mapOf("index" to mapOf("direction" to "ASC"))), variables["sort"])
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE")), variables["contentFilter"])
        // DateComparator writes the same direction-only shape, this time under publicationDate.
        assertEquals(listOf(mapOf("publicationDate" to mapOf("direction" to "DESC"))), variables["contentSort"])
        assertEquals(1, variables["contentFirst"])
        assertEquals("c0", variables["contentAfter"])
        assertEquals(true, variables["includeContents"])
        assertEquals(mapOf("key" to mapOf("value" to "color")), variables["propertyFilter"])

        // The publication carries a nested contentsConnection because includeContents was true;
        // the content edge again comes from CatalogResponseJson.contentFields.
        val connection = query.parseJsonResponse("""{"data":{"catalog":{"publicationsConnection":{"__typename":"CatalogPublicationsConnection",
            "pageInfo":${page("q1")},"totalCount":2,"edges":[{"publication":{"__typename":"Publication","id":"pub-1","externalId":"ext-pub","name":"Daily",
              "description":"The daily paper","type":"KIOSK","index":1,"language":"de","currentContentId":"issue-1","thumbnails":[${thumb("http://h/pub.jpg")}],
              "properties":[${prop("qk", "qv")}],"contentsConnection":{"__typename":"CatalogContentsConnection","pageInfo":${page("c1")},"totalCount":9,
              "edges":[{"content":${CatalogResponseJson.contentFields("Issue", "issue-1")}}]}}}]}}}}""")
            .dataAssertNoErrors.catalog.publicationsConnection
        assertEquals("CatalogPublicationsConnection", connection.__typename)
        val fields = connection.publicationFields
        assertEquals("q1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(2, fields.totalCount)
        val publication = fields.edges.single().publication
        assertEquals("Publication", publication.typename)
        val metadata = publication.publicationMetadataFields
        assertEquals("pub-1", metadata.id)
        assertEquals("ext-pub", metadata.externalId)
        assertEquals("Daily", metadata.name)
        assertEquals("The daily paper", metadata.description)
        assertEquals(PublicationType.KIOSK, metadata.type)
        assertEquals(1, metadata.index)
        assertEquals("de", metadata.language)
        assertEquals("issue-1", metadata.currentContentId)
        assertEquals("http://h/pub.jpg", metadata.thumbnails.single().thumbnailFields.url)
        assertEquals("qv", metadata.properties.single().propertyFields.value)
        // contentsConnection is nullable because includeContents can leave it out; here it is
        // present.
        val contents = publication.contentsConnection!!
        assertEquals("CatalogContentsConnection", contents.typename)
        assertEquals(9, contents.contentsConnectionFields.totalCount)
        val issue = contents.contentsConnectionFields.edges.single().content.contentFields
        assertEquals("issue-1", issue.contentMetadataFields.id)
        // 4000000000 is also above Int.MAX_VALUE, so previewContentLength must be parsed as a Long
        // for equality to hold.
        assertEquals(4000000000L, issue.onIssue!!.issueMetadataFields.previewContentLength)
    }

    @Test
    fun publicationsWithoutContentsAndCountLeavesThemOut() {
        // All optional arguments default to absent, so only the three required inputs are written.
        val query = PublicationsQuery(appInfo, deviceInfo, authorization)
        assertEquals(setOf("appInfo", "deviceInfo", "authorization"), query.variables(CustomScalarAdapters.Empty).valueMap.keys)
        // Null externalId, language and currentContentId and empty thumbnails and properties
        // arrays must all parse; the JSON has no contentsConnection or totalCount keys.
        val fields = query.parseJsonResponse("""{"data":{"catalog":{"publicationsConnection":{"__typename":"CatalogPublicationsConnection",
            "pageInfo":${page("q1")},"edges":[{"publication":{"__typename":"Publication","id":"pub-1","externalId":null,"name":"Daily",
              "description":"The daily paper","type":"CHANNEL","index":1,"language":null,"currentContentId":null,"thumbnails":[],"properties":[]}}]}}}}""")
            .dataAssertNoErrors.catalog.publicationsConnection.publicationFields
        assertNull(fields.totalCount)
        val publication = fields.edges.single().publication
        // Null because the contentsConnection key was absent.
        assertNull(publication.contentsConnection)
        assertEquals(PublicationType.CHANNEL, publication.publicationMetadataFields.type)
        assertNull(publication.publicationMetadataFields.externalId)
    }
}
