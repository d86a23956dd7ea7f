/*
 * Checks the generated content operations (contents, issue sync, local issue details and search)
 * from both sides. Each query's serialized variables are compared with expected nested maps, and
 * hand-written JSON responses are parsed to confirm which fragment and type-conditioned branch
 * gets filled. JSON bodies are assembled by interpolating CatalogResponseJson fragments
 * (contentMetadata, purchaseData, issueMetadata, postMetadata, bundleMetadata, property, pageInfo)
 * into templates, and the asserted literals are the values those fragments are expected to hold.
 * The contents and search helpers wrap one node into a complete connection response and unwrap it
 * with dataAssertNoErrors. The shared issueFilter feeds three different queries, so its expected
 * map recurs in each.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentTypeFilter
import app.catalog.query.ContentSearchResultComparator
import app.catalog.query.IntComparator
import app.catalog.query.IssuePageComparator
import app.catalog.query.RelevanceComparator
import app.catalog.query.PropertyFilter
import app.catalog.query.StringFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.CatalogResponseJson.appInfo
import com.raltalor.purple.android.catalog.CatalogResponseJson.authorization
import com.raltalor.purple.android.catalog.CatalogResponseJson.contentFields
import com.raltalor.purple.android.catalog.CatalogResponseJson.contentMetadata
import com.raltalor.purple.android.catalog.CatalogResponseJson.deviceInfo
import com.raltalor.purple.android.catalog.CatalogResponseJson.issueMetadata
import com.raltalor.purple.android.catalog.CatalogResponseJson.pageInfo
import com.raltalor.purple.android.catalog.CatalogResponseJson.postMetadata
import com.raltalor.purple.android.catalog.CatalogResponseJson.bundleMetadata
import com.raltalor.purple.android.catalog.CatalogResponseJson.property
import com.raltalor.purple.android.catalog.CatalogResponseJson.purchaseData
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.BundleType
import com.raltalor.purple.android.catalog.type.ContentType
import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.ResourceType
import com.raltalor.purple.android.catalog.type.SearchField
import com.raltalor.purple.android.catalog.type.TocStyle
import app.catalog.graphql2.PropertyFields
import app.catalog.graphql2.SeoField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentQueriesTest {

    /**
     * Builds the expected property fragment value directly, relying on its equality. The tests
     * that use it expect the shared property JSON to pair each key with that key plus "-v", for
     * example "ck" with "ck-v".
     */
    private fun propertyOf(key: String) = PropertyFields(key, "$key-v")

    /**
     * Shared by the contents, issue-sync, local-details and search tests. It always serializes to
     * a two-entry map: contentType holding the raw enum "ISSUE", and name holding "Spring".
     */
    private val issueFilter = ContentFilter(
        contentType = Optional.Present(ContentTypeFilter(value = Optional.Present(ContentType.ISSUE))),
        name = Optional.Present(StringFilter(value = Optional.Present("Spring")))
    )

    /**
     * Wraps one content node in a contents connection with totalCount 1. Which branch the node
     * fills (Issue, Post or Bundle) is decided by the typename passed to contentFields.
     */
    private fun contents(typename: String, id: String) = ContentsQuery(appInfo, deviceInfo, authorization).parseJsonResponse(
        """{"data":{"catalog":{"contentsConnection":{"__typename":"CatalogContentsConnection",$pageInfo,"totalCount":1,
        "edges":[{"content":${contentFields(typename, id)}}]}}}}"""
    ).dataAssertNoErrors.catalog.contentsConnection

    @Test
    fun contentsWritesItsVariables() {
        // The property filter here uses StringFilter.values, a list, rather than the single value,
        // so the expected map below nests the list under "values".
        val query = ContentsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(issueFilter),
            sort = Optional.Present(listOf(ContentComparator(index = Optional.Present(IntComparator(Direction.values().first()))))),
            first = Optional.Present(20), after = Optional.Present("cur-0"),
            includeBlocks = Optional.Present(true),
            propertyFilter = Optional.Present(PropertyFilter(key = Optional.Present(StringFilter(values = Optional.Present(listOf("color"))))))
        )
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(
            setOf("appInfo", "deviceInfo", "authorization", "filter", "sort", "first", "after", "includeBlocks", "propertyFilter"),
            variables.keys
        )
        // The authorization input object becomes a map, which the test expects to hold only the
        // shared fixture's accessToken "tok".
        assertEquals(mapOf("accessToken" to "tok"), variables["authorization"])
        // Map equality ignores entry order, so only the two keys and their nested maps matter.
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE"), "name" to mapOf("value" to "Spring")), variables["filter"])
        assertEquals(listOf(mapOf("index" to mapOf("direction" to Direction.values().first().rawValue))), variables["sort"])
        assertEquals(20, variables["first"])
        assertEquals(true, variables["includeBlocks"])
        assertEquals(mapOf("key" to mapOf("values" to listOf("color"))), variables["propertyFilter"])
    }

    @Test
    fun contentsReadsTheIssueBranchWithMetadataAndPurchaseData() {
        val connection = contents("Issue", "iss-1")
        assertEquals("CatalogContentsConnection", connection.__typename)
        val fields = connection.contentsConnectionFields
        assertEquals("cur-1", fields.pageInfo.pageInfoFields.endCursor)
        // The shared pageInfo fragment is expected to carry hasNextPage true and endCursor
        // "cur-1"; several tests in both files rely on these two values.
        assertEquals(true, fields.pageInfo.pageInfoFields.hasNextPage)
        assertEquals(1, fields.totalCount)
        val content = fields.edges.single().content.contentFields
        assertNull(content.onPost)
        assertNull(content.onBundle)
        // Both lengths are above Int's maximum, so this checks that they are read as Long values
        // without truncation.
        val issue = content.onIssue!!.issueMetadataFields
        assertEquals(5000000000L, issue.contentLength)
        assertEquals(4000000000L, issue.previewContentLength)
        assertEquals(12, issue.numberOfPages)
        val meta = content.contentMetadataFields
        assertEquals("iss-1", meta.id)
        assertEquals(3, meta.version)
        assertEquals(7, meta.index)
        assertEquals("Name iss-1", meta.name)
        assertEquals("Desc iss-1", meta.description)
        assertEquals("alias-iss-1", meta.alias)
        assertEquals("ext-iss-1", meta.externalId)
        // The date-like fields compare equal to plain strings, so with the empty scalar adapters
        // they come back as their raw JSON text.
        assertEquals("2026-01-01T00:00:00Z", meta.publicationDate)
        assertEquals("2027-01-01T00:00:00Z", meta.unpublishDate)
        assertEquals("2026-02-01T00:00:00Z", meta.lastModified)
        assertEquals(Access.PURCHASABLE, meta.access)
        assertEquals(PublicationType.KIOSK, meta.publication.type)
        assertEquals("pub-1", meta.publication.id)
        assertEquals("prod-iss-1", meta.productId)
        // The whole parsed property fragment is compared by equality against a constructed value,
        // which checks key and value at once.
        assertEquals(propertyOf("ck"), meta.properties.single().propertyFields)
        assertEquals("cover", meta.thumbnails.single().thumbnailFields.kind)
        assertEquals("http://h/t.jpg", meta.thumbnails.single().thumbnailFields.url)
        assertEquals("tk", meta.thumbnails.single().thumbnailFields.properties.single().propertyFields.key)
        // SeoField is built positionally as key then value, and the comparison relies on value
        // equality of the parsed fragment.
        assertEquals(SeoField("sk", "sv"), meta.seoMetadata!!.single().seoFields)
        // Purchase data lives in a separate fragment next to the metadata. purchasedBy is a list
        // of PurchaseOption enums parsed from raw strings.
        assertEquals(true, content.contentPurchaseDataFields.purchaseData.purchased)
        assertEquals(listOf(PurchaseOption.APP_STORE_SUBSCRIPTION), content.contentPurchaseDataFields.purchaseData.purchasedBy)
    }

    @Test
    fun contentsReadsThePostBranchWithItsIncludedParts() {
        // With typename "Post", the same content fragment fills the Post branch, including blocks,
        // resources and HTML. They are present because the JSON supplies them, even though this
        // query sets no include flags.
        val content = contents("Post", "post-1").contentsConnectionFields.edges.single().content.contentFields
        assertNull(content.onIssue)
        assertNull(content.onBundle)
        val post = content.onPost!!.postMetadataFields
        assertEquals("bun-1", post.bundleId)
        assertEquals("article", post.postType)
        assertEquals("bun-2", post.bundles.single().bundleSummaryFields.id)
        assertEquals(BundleType.DOSSIER, post.bundles.single().bundleSummaryFields.bundleType)
        assertEquals("Ann", post.authors.single().authorsFields.name)
        assertEquals("ann@h", post.authors.single().authorsFields.email)
        val taxonomy = post.taxonomies.single().taxonomySummaryFields
        assertEquals("tax-1", taxonomy.id)
        assertEquals("int-1", taxonomy.internalId)
        assertEquals("category", taxonomy.type)
        assertEquals("tax-0", taxonomy.parentId)
        assertEquals("xk", taxonomy.properties.single().propertyFields.key)
        assertEquals("sv", taxonomy.seoMetadata!!.single().seoFields.value)
        // blocks is nullable because it is conditionally selected; the !! fails the test if the
        // parser dropped it.
        val block = post.blocks!!.single().postBlocksFields
        assertEquals("blk-0", block.parentId)
        assertEquals(listOf("blk-2"), block.children)
        assertEquals(4, block.sequence)
        assertEquals(2, block.level)
        assertEquals("bk", block.properties.single().propertyFields.key)
        assertEquals("blk-1", block.id)
        assertEquals("paragraph", block.type)
        assertEquals("<p>x</p>", block.html)
        assertEquals("blk-p", post.previewBlocks!!.single().postBlocksFields.id)
        assertEquals("<html/>", post.contentHtml)
        assertEquals("<preview/>", post.previewContentHtml)
        val resource = post.resources!!.single().resourceFields
        // 6000000000 also exceeds the Int range, so resource lengths must be Long as well.
        assertEquals(6000000000L, resource.contentLength)
        assertEquals(ResourceType.CONTENT_BUNDLE, resource.type)
        assertEquals("rk", resource.properties.single().propertyFields.key)
        assertEquals("res-1", resource.id)
        assertEquals("http://h/res-1.zip", resource.url)
        assertEquals(ResourceType.ASSET, post.previewResources!!.single().resourceFields.type)
        assertEquals("http://h/res-p.zip", post.previewResources!!.single().resourceFields.url)
        assertEquals("post-1", content.contentMetadataFields.id)
    }

    @Test
    fun contentsReadsTheBundleBranchWithItsBundledContents() {
        val content = contents("Bundle", "bun-1").contentsConnectionFields.edges.single().content.contentFields
        assertNull(content.onIssue)
        assertNull(content.onPost)
        val bundle = content.onBundle!!.bundleMetadataFields
        assertEquals(BundleType.ISSUE, bundle.bundleType)
        assertEquals("Ann", bundle.authors.single().authorsFields.name)
        assertEquals("Sports", bundle.taxonomies.single().taxonomySummaryFields.name)
        // Bundled contents are nested one level down. The inner item exposes its fragments
        // directly, without a contentFields wrapper, and its __typename tells which kind it is.
        val inner = bundle.contents!!.single().content
        assertEquals("Post", inner.__typename)
        assertEquals("in-bundle", inner.contentMetadataFields.id)
        assertEquals(true, inner.contentPurchaseDataFields.purchaseData.purchased)
        assertEquals("article", inner.postMetadataFields.postType)
        assertEquals("blk-1", inner.postMetadataFields.blocks!!.single().postBlocksFields.id)
    }

    @Test
    fun contentsLeavesExcludedPartsNullWhenTheirFlagsAreFalse() {
        // Builds a Post node from contentMetadata with its trailing seoMetadata entry stripped,
        // and leaves out blocks, previewBlocks, contentHtml, resources and previewResources. The
        // regex matches only when seoMetadata is the last entry of that fragment, because of the
        // end anchor; otherwise replace leaves the string unchanged and the seoMetadata null
        // assertion below fails.
        val node = """{"__typename":"Post",${contentMetadata("p").replace(Regex(""","seoMetadata":\[.*\]$"""), "")},$purchaseData,
            "bundleId":null,"postType":"article","bundles":[],"authors":[],"taxonomies":[]}"""
        val fields = ContentsQuery(appInfo, deviceInfo, authorization).parseJsonResponse(
            """{"data":{"catalog":{"contentsConnection":{"__typename":"CatalogContentsConnection",$pageInfo,"edges":[{"content":$node}]}}}}"""
        ).dataAssertNoErrors.catalog.contentsConnection.contentsConnectionFields
        // The response has no totalCount key, and the nullable field reads it as null.
        assertNull(fields.totalCount)
        val content = fields.edges.single().content.contentFields
        assertNull(content.contentMetadataFields.seoMetadata)
        val post = content.onPost!!.postMetadataFields
        assertNull(post.blocks)
        assertNull(post.previewBlocks)
        assertNull(post.contentHtml)
        assertNull(post.resources)
        assertNull(post.previewResources)
    }

    /**
     * Resource JSON shared by both issue tests. The full resource's length of 7000000000 is beyond
     * the Int range, while the preview's 70 checks that small values also become Long.
     */
    private val issueResources = """"resources":[{"__typename":"Resource","contentLength":7000000000,"id":"r-1","type":"CONTENT_BUNDLE","url":"http://h/full.zip"}],
        "previewResources":[{"__typename":"Resource","contentLength":70,"id":"r-2","type":"ASSET","url":"http://h/preview.zip"}]"""

    @Test
    fun issueSyncReadsTheIssueBranchAndWritesItsVariables() {
        // The filter is a plain required argument here, not an Optional, and only after is
        // optional, so just five variables are written.
        val query = IssueSyncQuery(appInfo, deviceInfo, authorization, issueFilter, after = Optional.Present("cur-0"))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "after"), variables.keys)
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE"), "name" to mapOf("value" to "Spring")), variables["filter"])
        assertEquals("cur-0", variables["after"])

        // The Issue node is written inline with only the fields the sync selection reads.
        // previewContentLength is an explicit null.
        val connection = query.parseJsonResponse(
            """{"data":{"catalog":{"contentsConnection":{"__typename":"CatalogContentsConnection",$pageInfo,"edges":[{"content":{
            "__typename":"Issue","id":"iss-1","version":5,"access":"FREE","contentLength":5000000000,"previewContentLength":null,
            "publication":{"id":"pub-1"},"properties":[${property()}],"purchaseData":{"purchased":false,"purchasedBy":["ACCOUNT"]},$issueResources}}]}}}}"""
        ).dataAssertNoErrors.catalog.contentsConnection
        assertEquals("CatalogContentsConnection", connection.__typename)
        val fields = connection.issueSyncConnectionFields
        assertEquals("cur-1", fields.pageInfo.pageInfoFields.endCursor)
        // id is selected both outside and inside the Issue type condition, so it is readable on
        // the content and on onIssue alike.
        val content = fields.edges.single().content
        assertEquals("Issue", content.__typename)
        assertEquals("iss-1", content.id)
        assertEquals("iss-1", content.onIssue!!.id)
        val issue = content.onIssue!!
        assertEquals(5, issue.version)
        assertEquals(Access.FREE, issue.access)
        assertEquals(5000000000L, issue.contentLength)
        assertNull(issue.previewContentLength)
        assertEquals("pub-1", issue.publication.id)
        assertEquals(propertyOf("pk"), issue.properties.single().propertyFields)
        assertEquals(listOf(PurchaseOption.ACCOUNT), issue.purchaseData.purchasedBy)
        // The issue resources fragment groups the full and preview resource lists, each item
        // wrapped in its own resource fragment.
        assertEquals(7000000000L, issue.issueResources.resources.single().issueResourceFields.contentLength)
        assertEquals(ResourceType.CONTENT_BUNDLE, issue.issueResources.resources.single().issueResourceFields.type)
        assertEquals(ResourceType.ASSET, issue.issueResources.previewResources.single().issueResourceFields.type)
        assertEquals("http://h/preview.zip", issue.issueResources.previewResources.single().issueResourceFields.url)
    }

    @Test
    fun localIssueDetailsReadsTheIssueBranchAndWritesItsVariables() {
        val query = LocalIssueDetailsQuery(appInfo, deviceInfo, authorization, issueFilter, after = Optional.Present("cur-0"))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "after"), variables.keys)
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE"), "name" to mapOf("value" to "Spring")), variables["filter"])
        // deviceInfo serializes to a nested map, which the test expects to carry the shared
        // fixture's deviceId "dev-1".
        assertEquals("dev-1", (variables["deviceInfo"] as Map<*, *>)["deviceId"])

        // Extends the sync node with name, alias, dates, product id and a full publication,
        // including its properties and table-of-contents settings.
        val connection = query.parseJsonResponse(
            """{"data":{"catalog":{"contentsConnection":{"__typename":"CatalogContentsConnection",$pageInfo,"edges":[{"content":{
            "__typename":"Issue","id":"iss-2","version":6,"name":"Spring","alias":"spring","externalId":"ext-2","contentLength":5000000000,
            "previewContentLength":4000000000,"publicationDate":"2026-03-01T00:00:00Z","access":"HIDDEN","productId":"prod-2",
            "properties":[${property("ik")}],"publication":{"id":"pub-2","name":"Daily","type":"CHANNEL","properties":[${property("pubk")}],
            "tocSettings":{"pageLabelsEnabled":true,"style":"SMALL"}},"purchaseData":{"purchased":true,"purchasedBy":["NETWORK"]},$issueResources}}]}}}}"""
        ).dataAssertNoErrors.catalog.contentsConnection
        val fields = connection.localIssueDetailsConnectionFields
        assertEquals(true, fields.pageInfo.pageInfoFields.hasNextPage)
        val issue = fields.edges.single().content.onIssue!!
        assertEquals("iss-2", issue.id)
        assertEquals(6, issue.version)
        assertEquals("Spring", issue.name)
        assertEquals("spring", issue.alias)
        assertEquals("ext-2", issue.externalId)
        assertEquals(4000000000L, issue.previewContentLength)
        assertEquals("2026-03-01T00:00:00Z", issue.publicationDate)
        assertEquals(Access.HIDDEN, issue.access)
        assertEquals("prod-2", issue.productId)
        assertEquals("ik", issue.properties.single().propertyFields.key)
        assertEquals("Daily", issue.publication.name)
        assertEquals(PublicationType.CHANNEL, issue.publication.type)
        assertEquals("pub-2", issue.publication.id)
        assertEquals(propertyOf("pubk"), issue.publication.properties.single().propertyFields)
        assertEquals(true, issue.publication.tocSettings.pageLabelsEnabled)
        // The style string "SMALL" is parsed into the TocStyle enum, and pageLabelsEnabled into a
        // Boolean.
        assertEquals(TocStyle.SMALL, issue.publication.tocSettings.style)
        assertEquals(listOf(PurchaseOption.NETWORK), issue.purchaseData.purchasedBy)
        assertEquals("r-1", issue.issueResources.resources.single().issueResourceFields.id)
        assertEquals(70L, issue.issueResources.previewResources.single().issueResourceFields.contentLength)
    }

    /**
     * The phrase "spring" is the required argument. The helper wraps one search result in a
     * connection with totalCount 3.
     */
    private fun search(node: String) = SearchQuery(appInfo, deviceInfo, authorization, "spring").parseJsonResponse(
        """{"data":{"catalog":{"contentSearchConnection":{"__typename":"CatalogSearchConnection",$pageInfo,"totalCount":3,
        "edges":[{"contentSearchResult":$node}]}}}}"""
    ).dataAssertNoErrors.catalog.contentSearchConnection

    /**
     * The leading quote starts the "excerpt" JSON key inside the triple-quoted string. This body
     * is reused for the standalone post result and for the posts list inside the bundle result.
     */
    private val postSearchResult = """"excerpt":"post excerpt","post":{"__typename":"Post",${contentMetadata("post-1")},$purchaseData,$postMetadata}"""

    @Test
    fun searchWritesItsVariables() {
        // Both sort lists take the first Direction constant, and contentFilter reuses issueFilter,
        // so its expected map matches the contents test.
        val query = SearchQuery(
            appInfo, deviceInfo, authorization, "spring",
            fields = Optional.Present(listOf(SearchField.CONTENT_NAME)),
            fuzzy = Optional.Present(true),
            sortResults = Optional.Present(listOf(ContentSearchResultComparator(relevance = Optional.Present(RelevanceComparator(Direction.values().first()))))),
            sortPages = Optional.Present(listOf(IssuePageComparator(index = Optional.Present(IntComparator(Direction.values().first()))))),
            contentFilter = Optional.Present(issueFilter),
            first = Optional.Present(5),
            includeSearchCount = Optional.Present(true),
            propertyFilter = Optional.Present(PropertyFilter(key = Optional.Present(StringFilter(value = Optional.Present("color")))))
        )
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(
            setOf("appInfo", "deviceInfo", "authorization", "phrase", "fields", "fuzzy", "sortResults", "sortPages", "contentFilter", "first", "includeSearchCount", "propertyFilter"),
            variables.keys
        )
        assertEquals("spring", variables["phrase"])
        // The list of SearchField enums is written as a list of raw strings.
        assertEquals(listOf("CONTENT_NAME"), variables["fields"])
        assertEquals(true, variables["fuzzy"])
        assertEquals(listOf(mapOf("relevance" to mapOf("direction" to Direction.values().first().rawValue))), variables["sortResults"])
        assertEquals(listOf(mapOf("index" to mapOf("direction" to Direction.values().first().rawValue))), variables["sortPages"])
        assertEquals(mapOf("contentType" to mapOf("value" to "ISSUE"), "name" to mapOf("value" to "Spring")), variables["contentFilter"])
        assertEquals(5, variables["first"])
        assertEquals(true, variables["includeSearchCount"])
        assertEquals(mapOf("key" to mapOf("value" to "color")), variables["propertyFilter"])
    }

    @Test
    fun searchReadsTheIssueSearchResultBranch() {
        // An IssueSearchResult carries the issue plus a pagesConnection with one page hit. The
        // inner connection has no __typename and its own totalCount of 2.
        val connection = search(
            """{"__typename":"IssueSearchResult","issue":{"__typename":"Issue",${contentMetadata("iss-1")},$purchaseData,$issueMetadata},
            "pagesConnection":{$pageInfo,"totalCount":2,"edges":[{"pageHit":{"excerpt":"hit","pageIndex":3,"pageLabel":"iv",
            "pageNumber":4,"pageTitle":"Title","elementAlias":"el-1"}}]}}"""
        )
        assertEquals("CatalogSearchConnection", connection.__typename)
        val fields = connection.searchResultConnectionFields
        assertEquals(3, fields.totalCount)
        assertEquals("cur-1", fields.pageInfo.pageInfoFields.endCursor)
        val result = fields.edges.single().contentSearchResult
        assertEquals("IssueSearchResult", result.__typename)
        assertNull(result.post)
        assertNull(result.bundle)
        // The issue result's data is reached through thumbnailFields; both the issue and its page
        // hits hang off it.
        val hitFields = result.issue!!.thumbnailFields
        assertEquals("iss-1", hitFields.issue.contentMetadataFields.id)
        assertEquals(listOf(PurchaseOption.APP_STORE_SUBSCRIPTION), hitFields.issue.contentPurchaseDataFields.purchaseData.purchasedBy)
        assertEquals(5000000000L, hitFields.issue.issueMetadataFields.contentLength)
        // The inner page count of 2 is independent of the outer result count of 3 asserted above.
        assertEquals(2, hitFields.pagesConnection.totalCount)
        assertEquals(true, hitFields.pagesConnection.pageInfo.pageInfoFields.hasNextPage)
        val hit = hitFields.pagesConnection.edges.single().pageHit
        assertEquals("hit", hit.excerpt)
        assertEquals(3, hit.pageIndex)
        assertEquals("iv", hit.pageLabel)
        assertEquals(4, hit.pageNumber)
        assertEquals("Title", hit.pageTitle)
        assertEquals("el-1", hit.elementAlias)
    }

    @Test
    fun searchReadsThePostSearchResultBranch() {
        val result = search("""{"__typename":"PostSearchResult",$postSearchResult}""")
            .searchResultConnectionFields.edges.single().contentSearchResult
        assertNull(result.issue)
        assertNull(result.bundle)
        // The post result fragment pairs the excerpt with the post's metadata, purchase data and
        // post fields.
        val fields = result.post!!.postSearchResultFields
        assertEquals("post excerpt", fields.excerpt)
        assertEquals("post-1", fields.post.contentMetadataFields.id)
        assertEquals(true, fields.post.contentPurchaseDataFields.purchaseData.purchased)
        assertEquals("article", fields.post.postMetadataFields.postType)
        assertEquals("<html/>", fields.post.postMetadataFields.contentHtml)
    }

    @Test
    fun searchReadsTheBundleSearchResultBranch() {
        val result = search(
            """{"__typename":"BundleSearchResult","bundle":{"__typename":"Bundle",${contentMetadata("bun-1")},$purchaseData,$bundleMetadata},
            "posts":[{"__typename":"PostSearchResult",$postSearchResult}]}"""
        ).searchResultConnectionFields.edges.single().contentSearchResult
        assertNull(result.issue)
        assertNull(result.post)
        // The bundle result fragment holds the bundle itself plus a list of matching posts, each
        // parsed with the same post result fragment as the standalone case.
        val fields = result.bundle!!.bundleSearchResult
        assertEquals("bun-1", fields.bundle.contentMetadataFields.id)
        assertEquals(Access.PURCHASABLE, fields.bundle.contentMetadataFields.access)
        assertEquals(true, fields.bundle.contentPurchaseDataFields.purchaseData.purchased)
        assertEquals(BundleType.ISSUE, fields.bundle.bundleMetadataFields.bundleType)
        // The bundled content comes from the shared bundleMetadata fragment, which is expected to
        // contain an entry with id "in-bundle".
        assertEquals("in-bundle", fields.bundle.bundleMetadataFields.contents!!.single().content.contentMetadataFields.id)
        val post = fields.posts.single().postSearchResultFields
        assertEquals("post excerpt", post.excerpt)
        assertEquals("post-1", post.post.contentMetadataFields.id)
    }
}
