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
import app.catalog.query.PropertyComparator
import app.catalog.query.PropertyFilter
import app.catalog.query.PublicationFilter
import app.catalog.query.PublicationProductFilter
import app.catalog.query.PublicationProductTypeFilter
import app.catalog.query.PublicationTypeFilter
import app.catalog.query.StringFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit
import com.raltalor.purple.android.catalog.type.BundleType
import com.raltalor.purple.android.catalog.type.ContentType
import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.Duration
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.catalog.type.PropertyValueType
import com.raltalor.purple.android.catalog.type.PublicationProductType
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.ResourceType
import com.raltalor.purple.android.catalog.type.SubscriptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Products, PublicationProducts, Subscriptions and Publications: responses shaped by each document,
 * read through the operation's own adapters, and the variables each one writes.
 */
class ProductQueriesTest {

    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(true))
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.values().first())
    private val authorization = Authorization(accessToken = Optional.Present("token-1"))

    private fun prop(key: String, value: String) = """{"__typename":"Property","key":"$key","value":"$value"}"""
    private fun thumb(url: String) = """{"__typename":"Thumbnail","kind":"cover","url":"$url","properties":[${prop("tk", "tv")}]}"""
    private fun page(cursor: String) = """{"__typename":"PageInfo","hasNextPage":true,"endCursor":"$cursor"}"""
    private val seo = """{"__typename":"SeoMetadata","key":"og:title","value":"Seo title"}"""

    /** ContentMetadataFields and ContentPurchaseDataFields of one content, seoMetadata only when given. */
    private fun content(typename: String, id: String, seoMetadata: Boolean = false) =
        """"__typename":"$typename","id":"$id","version":3,"name":"Name $id","description":"About $id","index":5,"alias":"alias-$id",
        "externalId":"ext-$id","publicationDate":"2026-01-01T00:00:00Z","unpublishDate":"2027-01-01T00:00:00Z","lastModified":"2026-02-01T10:00:00Z",
        "access":"PURCHASABLE","publication":{"id":"pub-1","type":"KIOSK"},"productId":"com.x.$id","properties":[${prop("ck", "cv")}],
        "thumbnails":[${thumb("http://h/$id.jpg")}],${if (seoMetadata) "\"seoMetadata\":[$seo]," else ""}
        "purchaseData":{"purchased":true,"purchasedBy":["APP_STORE_PURCHASE"]}"""

    private val taxonomy = """{"__typename":"Taxonomy","id":"tax-1","internalId":"int-1","name":"Politics","type":"category","parentId":"tax-0","properties":[${prop("xk", "xv")}]"""
    private val author = """{"__typename":"Author","name":"Ann","email":"ann@h"}"""

    /** PostMetadataFields without the @include parts. */
    private val postFields = """"bundleId":"bundle-1","postType":"article","bundles":[{"__typename":"BundleSummary","id":"bundle-1","bundleType":"DOSSIER"}],
        "authors":[$author],"taxonomies":[$taxonomy}]"""

    /** PublicationProductMetadataFields and PublicationProductsPublication of one product. */
    private fun product(typename: String, type: String, id: String, extra: String) =
        """{"publicationProduct":{"__typename":"$typename","id":"$id","name":"Name $id","description":"About $id","type":"$type","hidden":false,
        "productId":"com.x.$id","index":2,"thumbnails":[${thumb("http://h/$id.jpg")}],"properties":[${prop("pk", "pv")}],
        "publications":[{"id":"pub-1","unlockableContentsConnection":{"pageInfo":${page("u1")},"totalCount":12,"edges":[{"unlockableContent":{
          "id":"issue-9","name":"Issue 9","publicationDate":"2026-03-01T00:00:00Z","productId":"com.x.issue9","publicationId":"pub-1",
          "thumbnails":[${thumb("http://h/u.jpg")}]}}]}}]$extra}}"""

    private val subscriptionsConnection = """{"__typename":"CatalogSubscriptionsConnection","pageInfo":${page("s1")},"totalCount":4,
        "edges":[{"subscription":{"__typename":"AppSubscription","id":"sub-1","name":"Monthly","description":"All issues","type":"AUTORENEWABLE",
          "duration":"ONE_MONTH","hidden":false,"productId":"com.x.monthly","purchased":true,"additionalUnlocks":{"count":3,"unit":"MONTH"},
          "eligibilityInfo":{"trial":true,"introductoryPricing":false,"discountOffers":true},
          "currentReceiptInfo":{"isTrialPeriod":false,"isIntroOfferPeriod":true,"expirationDate":"2027-01-01T00:00:00Z","autoResumeDate":"2026-12-20T00:00:00Z","autoRenewing":true},
          "historicReceiptInfo":{"hadPurchased":true,"hadTrial":false,"hadIntroductoryPricing":true},"thumbnails":[${thumb("http://h/sub.jpg")}],
          "properties":[${prop("sk", "sv")}],"unlocksAllContentDuringPeriod":true,"publications":[{"id":"pub-1"}]}}]}"""

    @Test
    fun subscriptionsReadsAppSubscriptionsConnectionFieldsAndWritesItsVariables() {
        val query = SubscriptionsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(BundleFilter(productId = Optional.Present(StringFilter(value = Optional.Present("com.x.monthly"))),
                purchased = Optional.Present(BooleanFilter2(true)))),
            sort = Optional.Present(listOf(BundleSort(property = Optional.Present(PropertyComparator(Direction.DESC, "rank", PropertyValueType.INT))))),
            first = Optional.Present(5), after = Optional.Present("s0"), includeSubscriptionCount = Optional.Present(true))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "sort", "first", "after", "includeSubscriptionCount"), variables.keys)
        assertEquals(mapOf("productId" to mapOf("value" to "com.x.monthly"), "purchased" to mapOf("value" to true)), variables["filter"])
        assertEquals(listOf(mapOf("property" to mapOf("direction" to "DESC", "key" to "rank", "valueType" to "INT"))), variables["sort"])
        assertEquals(5, variables["first"])
        assertEquals("s0", variables["after"])
        assertEquals(true, variables["includeSubscriptionCount"])

        val connection = query.parseJsonResponse("""{"data":{"catalog":{"subscriptionsConnection":$subscriptionsConnection}}}""")
            .dataAssertNoErrors.catalog.subscriptionsConnection
        assertEquals("CatalogSubscriptionsConnection", connection.__typename)
        val fields = connection.appSubscriptionsConnectionFields
        assertEquals("s1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(4, fields.totalCount)
        val subscription = fields.edges.single().subscription
        assertEquals("AppSubscription", subscription.__typename)
        assertEquals("pub-1", subscription.publications.single().id)
        val metadata = subscription.appSubscriptionMetadataFields
        assertEquals("sub-1", metadata.metadataId)
        assertEquals("Monthly", metadata.title)
        assertEquals("All issues", metadata.description)
        assertEquals(SubscriptionType.AUTORENEWABLE, metadata.subscriptionType)
        assertEquals(Duration.ONE_MONTH, metadata.duration)
        assertEquals(false, metadata.isHidden)
        assertEquals("com.x.monthly", metadata.productId)
        assertEquals(true, metadata.isPurchased)
        assertEquals(3, metadata.additionalUnlocks.count)
        assertEquals(AppSubscriptionAdditionalBackIssueUnlocksUnit.MONTH, metadata.additionalUnlocks.unit)
        assertEquals(true, metadata.eligibilityInfo.trial)
        assertEquals(false, metadata.eligibilityInfo.introductoryPricing)
        assertEquals(true, metadata.eligibilityInfo.discountOffers)
        val receipt = metadata.currentReceiptInfo!!
        assertEquals(false, receipt.isTrialPeriod)
        assertEquals(true, receipt.isIntroOfferPeriod)
        assertEquals("2027-01-01T00:00:00Z", receipt.expirationDate)
        assertEquals("2026-12-20T00:00:00Z", receipt.autoResumeDate)
        assertEquals(true, receipt.autoRenewing)
        assertEquals(true, metadata.historicReceiptInfo.hadPurchased)
        assertEquals(false, metadata.historicReceiptInfo.hadTrial)
        assertEquals(true, metadata.historicReceiptInfo.hadIntroductoryPricing)
        assertEquals("http://h/sub.jpg", metadata.thumbnails.single().thumbnailFields.url)
        assertEquals("sv", metadata.properties.single().propertyFields.value)
        assertEquals(true, metadata.isUnlocksAllContentDuringPeriod)
    }

    @Test
    fun publicationProductsReadsContentsCompletionProductAndWritesItsVariables() {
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
        assertEquals(mapOf("hidden" to mapOf("value" to false), "type" to mapOf("value" to "CONTENTS_COMPLETION")), variables["filter"])
        assertEquals(3, variables["maxUnlockableContents"])
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE")), variables["unlockableContentsFilter"])
        assertEquals(10, variables["first"])
        assertEquals("p0", variables["after"])
        assertEquals(true, variables["includeContentCount"])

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
        val publication = product.publicationProductsPublication.publications.single()
        assertEquals("pub-1", publication.id)
        val unlockable = publication.unlockableContentsConnection
        assertEquals("u1", unlockable.pageInfo.pageInfoFields.endCursor)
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
        val fields = PublicationProductsQuery(appInfo, deviceInfo, authorization).parseJsonResponse(
            """{"data":{"catalog":{"publicationProductsConnection":{"__typename":"CatalogPublicationProductsConnection",
            "pageInfo":${page("p1")},"edges":[${product("RepeatablePurchaseProduct", "REPEATABLE_CONTENT_PURCHASE", "pp-2", "").replace("\"totalCount\":12,", "")}]}}}}""")
            .dataAssertNoErrors.catalog.publicationProductsConnection.publicationProductsConnectionFields
        assertNull(fields.totalCount)
        val product = fields.edges.single().publicationProduct
        assertNull(product.onContentsCompletionProduct)
        assertEquals("RepeatablePurchaseProduct", product.onRepeatablePurchaseProduct!!.__typename)
        assertEquals("pp-2", product.onRepeatablePurchaseProduct!!.repeatablePurchaseProductFields.id)
        assertEquals(PublicationProductType.REPEATABLE_CONTENT_PURCHASE, product.publicationProductMetadataFields.type)
        assertNull(product.publicationProductsPublication.publications.single().unlockableContentsConnection.totalCount)
    }

    private fun productsQuery(vararg includes: String) = ProductsQuery(
        appInfo, deviceInfo, authorization, productId = "com.x.product",
        includeSubscriptionCount = Optional.Present("subscriptionCount" in includes),
        includeProductCount = Optional.Present("productCount" in includes),
        includeBundledContent = Optional.Present("bundledContent" in includes),
        includeResources = Optional.Present("resources" in includes),
        includeBlocks = Optional.Present("blocks" in includes),
        includeHtml = Optional.Present("html" in includes),
        includeContentSeoMetadata = Optional.Present("seo" in includes),
        includeContentCount = Optional.Present("contentCount" in includes),
        propertyFilter = Optional.Present(PropertyFilter(key = Optional.Present(StringFilter(values = Optional.Present(listOf("color", "size")))))),
        maxUnlockableContents = Optional.Present(2),
        unlockableContentsFilter = Optional.Present(ContentFilter(purchased = Optional.Present(BooleanFilter2(false)))))

    private fun productsResponse(content: String) = """{"data":{"catalog":{
        "contents":{"__typename":"CatalogContentsConnection","pageInfo":${page("c1")},"totalCount":1,"edges":[{"content":{$content}}]},
        "subscriptions":$subscriptionsConnection,
        "publicationProducts":{"__typename":"CatalogPublicationProductsConnection","pageInfo":${page("p1")},"totalCount":1,
          "edges":[${product("RepeatablePurchaseProduct", "REPEATABLE_CONTENT_PURCHASE", "pp-2", "")}]}}}}"""

    @Test
    fun productsReadsIssueContentWithItsThreeConnectionsAndWritesItsVariables() {
        val query = productsQuery("subscriptionCount", "productCount", "contentCount")
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "productId", "includeSubscriptionCount", "includeProductCount",
            "includeBundledContent", "includeResources", "includeBlocks", "includeHtml", "includeContentSeoMetadata", "includeContentCount",
            "propertyFilter", "maxUnlockableContents", "unlockableContentsFilter"), variables.keys)
        assertEquals("com.x.product", variables["productId"])
        assertEquals(true, variables["includeProductCount"])
        assertEquals(false, variables["includeBlocks"])
        assertEquals(mapOf("key" to mapOf("values" to listOf("color", "size"))), variables["propertyFilter"])
        assertEquals(2, variables["maxUnlockableContents"])
        assertEquals(mapOf("purchased" to mapOf("value" to false)), variables["unlockableContentsFilter"])

        val catalog = query.parseJsonResponse(productsResponse(
            content("Issue", "issue-1") + ""","contentLength":123456789012,"previewContentLength":2048,"numberOfPages":96"""))
            .dataAssertNoErrors.catalog
        assertEquals("CatalogContentsConnection", catalog.contents.__typename)
        val contents = catalog.contents.contentsConnectionFields
        assertEquals("c1", contents.pageInfo.pageInfoFields.endCursor)
        assertEquals(1, contents.totalCount)
        val content = contents.edges.single().content
        assertEquals("Issue", content.__typename)
        val fields = content.contentFields
        assertNull(fields.onPost)
        assertNull(fields.onBundle)
        val issue = fields.onIssue!!.issueMetadataFields
        assertEquals(123456789012L, issue.contentLength)
        assertEquals(2048L, issue.previewContentLength)
        assertEquals(96, issue.numberOfPages)
        val metadata = fields.contentMetadataFields
        assertEquals("issue-1", metadata.id)
        assertEquals(3, metadata.version)
        assertEquals("Name issue-1", metadata.name)
        assertEquals("About issue-1", metadata.description)
        assertEquals(5, metadata.index)
        assertEquals("alias-issue-1", metadata.alias)
        assertEquals("ext-issue-1", metadata.externalId)
        assertEquals("2026-01-01T00:00:00Z", metadata.publicationDate)
        assertEquals("2027-01-01T00:00:00Z", metadata.unpublishDate)
        assertEquals("2026-02-01T10:00:00Z", metadata.lastModified)
        assertEquals(Access.PURCHASABLE, metadata.access)
        assertEquals("pub-1", metadata.publication.id)
        assertEquals(PublicationType.KIOSK, metadata.publication.type)
        assertEquals("com.x.issue-1", metadata.productId)
        assertEquals("cv", metadata.properties.single().propertyFields.value)
        assertEquals("http://h/issue-1.jpg", metadata.thumbnails.single().thumbnailFields.url)
        assertNull(metadata.seoMetadata)
        assertEquals(true, fields.contentPurchaseDataFields.purchaseData.purchased)
        assertEquals(listOf(PurchaseOption.APP_STORE_PURCHASE), fields.contentPurchaseDataFields.purchaseData.purchasedBy)

        assertEquals("CatalogSubscriptionsConnection", catalog.subscriptions.__typename)
        assertEquals(4, catalog.subscriptions.appSubscriptionsConnectionFields.totalCount)
        assertEquals("sub-1", catalog.subscriptions.appSubscriptionsConnectionFields.edges.single().subscription.appSubscriptionMetadataFields.metadataId)
        assertEquals("CatalogPublicationProductsConnection", catalog.publicationProducts.__typename)
        val product = catalog.publicationProducts.publicationProductsConnectionFields.edges.single().publicationProduct
        assertEquals("pp-2", product.publicationProductMetadataFields.id)
        assertEquals("pp-2", product.onRepeatablePurchaseProduct!!.repeatablePurchaseProductFields.id)
    }

    @Test
    fun productsReadsPostContentWithBlocksHtmlResourcesAndSeoMetadata() {
        val blockJson = { id: String -> """{"__typename":"ContentBlock","id":"$id","type":"paragraph","parentId":"block-0","children":["block-x"],"sequence":1,"level":2,"html":"<p>$id</p>","properties":[${prop("bk", "bv")}]}""" }
        val resourceJson = { id: String -> """{"__typename":"Resource","contentLength":5000000000,"id":"$id","type":"ASSET","url":"http://h/$id.bin","properties":[${prop("rk", "rv")}]}""" }
        val post = content("Post", "post-1", seoMetadata = true) + ",\"bundleId\":\"bundle-1\",\"postType\":\"article\"," +
            """"bundles":[{"__typename":"BundleSummary","id":"bundle-1","bundleType":"DOSSIER"}],"authors":[$author],"taxonomies":[$taxonomy,"seoMetadata":[$seo]}],
            "blocks":[${blockJson("block-1")}],"previewBlocks":[${blockJson("block-p")}],"contentHtml":"<p>full</p>","previewContentHtml":"<p>preview</p>",
            "resources":[${resourceJson("res-1")}],"previewResources":[${resourceJson("res-p")}]"""
        val fields = productsQuery("blocks", "html", "resources", "seo").parseJsonResponse(productsResponse(post))
            .dataAssertNoErrors.catalog.contents.contentsConnectionFields.edges.single().content.contentFields
        assertNull(fields.onIssue)
        assertNull(fields.onBundle)
        assertEquals("og:title", fields.contentMetadataFields.seoMetadata!!.single().seoFields.key)
        assertEquals("Seo title", fields.contentMetadataFields.seoMetadata!!.single().seoFields.value)
        assertEquals("Post", fields.onPost!!.__typename)
        val postFields = fields.onPost!!.postMetadataFields
        assertEquals("bundle-1", postFields.bundleId)
        assertEquals("article", postFields.postType)
        assertEquals(BundleType.DOSSIER, postFields.bundles.single().bundleSummaryFields.bundleType)
        assertEquals("Ann", postFields.authors.single().authorsFields.name)
        assertEquals("ann@h", postFields.authors.single().authorsFields.email)
        val taxonomy = postFields.taxonomies.single().taxonomySummaryFields
        assertEquals("tax-1", taxonomy.id)
        assertEquals("int-1", taxonomy.internalId)
        assertEquals("Politics", taxonomy.name)
        assertEquals("category", taxonomy.type)
        assertEquals("tax-0", taxonomy.parentId)
        assertEquals("xv", taxonomy.properties.single().propertyFields.value)
        assertEquals("Seo title", taxonomy.seoMetadata!!.single()!!.seoFields.value)
        val block = postFields.blocks!!.single().postBlocksFields
        assertEquals("block-1", block.id)
        assertEquals("paragraph", block.type)
        assertEquals("block-0", block.parentId)
        assertEquals(listOf("block-x"), block.children)
        assertEquals(1, block.sequence)
        assertEquals(2, block.level)
        assertEquals("<p>block-1</p>", block.html)
        assertEquals("bv", block.properties.single().propertyFields.value)
        assertEquals("block-p", postFields.previewBlocks!!.single().postBlocksFields.id)
        assertEquals("<p>full</p>", postFields.contentHtml)
        assertEquals("<p>preview</p>", postFields.previewContentHtml)
        val resource = postFields.resources!!.single().resourceFields
        assertEquals(5000000000L, resource.contentLength)
        assertEquals("res-1", resource.id)
        assertEquals(ResourceType.ASSET, resource.type)
        assertEquals("http://h/res-1.bin", resource.url)
        assertEquals("rk", resource.properties.single().propertyFields.key)
        assertEquals("res-p", postFields.previewResources!!.single().resourceFields.id)
    }

    @Test
    fun productsReadsBundleContentWithBundledPostAndLeavesPostIncludesOut() {
        val bundle = content("Bundle", "bundle-1") + ""","bundleType":"ISSUE","authors":[$author],"taxonomies":[$taxonomy}],
            "contents":[{"content":{${content("Post", "post-2")},$postFields}}]"""
        val fields = productsQuery("bundledContent").parseJsonResponse(productsResponse(bundle))
            .dataAssertNoErrors.catalog.contents.contentsConnectionFields.edges.single().content.contentFields
        assertNull(fields.onIssue)
        assertNull(fields.onPost)
        val bundleFields = fields.onBundle!!.bundleMetadataFields
        assertEquals(BundleType.ISSUE, bundleFields.bundleType)
        assertEquals("Ann", bundleFields.authors.single().authorsFields.name)
        assertEquals("tax-1", bundleFields.taxonomies.single().taxonomySummaryFields.id)
        assertNull(bundleFields.taxonomies.single().taxonomySummaryFields.seoMetadata)
        val bundled = bundleFields.contents!!.single().content
        assertEquals("Post", bundled.__typename)
        assertEquals("post-2", bundled.contentMetadataFields.id)
        assertEquals(true, bundled.contentPurchaseDataFields.purchaseData.purchased)
        assertEquals("article", bundled.postMetadataFields.postType)
        assertEquals("bundle-1", bundled.postMetadataFields.bundles.single().bundleSummaryFields.id)
        assertNull(bundled.postMetadataFields.blocks)
        assertNull(bundled.postMetadataFields.previewBlocks)
        assertNull(bundled.postMetadataFields.contentHtml)
        assertNull(bundled.postMetadataFields.resources)
        assertNull(bundled.postMetadataFields.previewResources)
    }

    @Test
    fun publicationsReadsPublicationWithItsContentsAndWritesItsVariables() {
        val query = PublicationsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(PublicationFilter(type = Optional.Present(PublicationTypeFilter(value = Optional.Present(PublicationType.KIOSK))))),
            first = Optional.Present(10), after = Optional.Present("q0"),
            includePublicationCount = Optional.Present(true), includeContents = Optional.Present(true),
            contentFilter = Optional.Present(ContentFilter(contentType = Optional.Present(ContentTypeFilter(value = Optional.Present(ContentType.ISSUE))))),
            contentSort = Optional.Present(listOf(ContentComparator(publicationDate = Optional.Present(DateComparator(Direction.DESC))))),
            contentFirst = Optional.Present(1), contentAfter = Optional.Present("c0"),
            includeContentCount = Optional.Present(true),
            propertyFilter = Optional.Present(PropertyFilter(key = Optional.Present(StringFilter(value = Optional.Present("color"))))))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "first", "after", "includePublicationCount", "includeContents",
            "contentFilter", "contentSort", "contentFirst", "contentAfter", "includeContentCount", "propertyFilter"), variables.keys)
        assertEquals(mapOf("type" to mapOf("value" to "KIOSK")), variables["filter"])
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE")), variables["contentFilter"])
        assertEquals(listOf(mapOf("publicationDate" to mapOf("direction" to "DESC"))), variables["contentSort"])
        assertEquals(1, variables["contentFirst"])
        assertEquals("c0", variables["contentAfter"])
        assertEquals(true, variables["includeContents"])
        assertEquals(mapOf("key" to mapOf("value" to "color")), variables["propertyFilter"])

        val connection = query.parseJsonResponse("""{"data":{"catalog":{"publicationsConnection":{"__typename":"CatalogPublicationsConnection",
            "pageInfo":${page("q1")},"totalCount":2,"edges":[{"publication":{"__typename":"Publication","id":"pub-1","externalId":"ext-pub","name":"Daily",
              "description":"The daily paper","type":"KIOSK","index":1,"language":"de","currentContentId":"issue-1","thumbnails":[${thumb("http://h/pub.jpg")}],
              "properties":[${prop("qk", "qv")}],"contentsConnection":{"__typename":"CatalogContentsConnection","pageInfo":${page("c1")},"totalCount":9,
              "edges":[{"content":{${content("Issue", "issue-1")},"contentLength":1024,"previewContentLength":null,"numberOfPages":12}}]}}}]}}}}""")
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
        val contents = publication.contentsConnection!!
        assertEquals("CatalogContentsConnection", contents.typename)
        assertEquals(9, contents.contentsConnectionFields.totalCount)
        val issue = contents.contentsConnectionFields.edges.single().content.contentFields
        assertEquals("issue-1", issue.contentMetadataFields.id)
        assertEquals(1024L, issue.onIssue!!.issueMetadataFields.contentLength)
        assertNull(issue.onIssue!!.issueMetadataFields.previewContentLength)
    }

    @Test
    fun publicationsWithoutContentsAndCountLeavesThemOut() {
        val query = PublicationsQuery(appInfo, deviceInfo, authorization)
        assertEquals(setOf("appInfo", "deviceInfo", "authorization"), query.variables(CustomScalarAdapters.Empty).valueMap.keys)
        val fields = query.parseJsonResponse("""{"data":{"catalog":{"publicationsConnection":{"__typename":"CatalogPublicationsConnection",
            "pageInfo":${page("q1")},"edges":[{"publication":{"__typename":"Publication","id":"pub-1","externalId":null,"name":"Daily",
              "description":"The daily paper","type":"CHANNEL","index":1,"language":null,"currentContentId":null,"thumbnails":[],"properties":[]}}]}}}}""")
            .dataAssertNoErrors.catalog.publicationsConnection.publicationFields
        assertNull(fields.totalCount)
        val publication = fields.edges.single().publication
        assertNull(publication.contentsConnection)
        assertEquals(PublicationType.CHANNEL, publication.publicationMetadataFields.type)
        assertNull(publication.publicationMetadataFields.externalId)
    }
}
