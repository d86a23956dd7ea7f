/*
 * Checks the generated Apollo operations for collections, taxonomies and path-segment lookups from
 * both sides. For each query, the variables() map is compared against the exact keys and nested
 * map shapes it should send. Hand-written JSON responses are then run through parseJsonResponse to
 * see which fragments and type-conditioned branches come back filled and which stay null. Response
 * bodies are built by splicing shared CatalogResponseJson fragments (pageInfo, property,
 * contentFields, thumbnail, seo) into string templates, so values such as the "cur-1" end cursor
 * come from those fragments. The collections and lookup helpers wrap a single node in a full data
 * envelope and unwrap it, and no test shares mutable state with another.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.CollectionComparator
import app.catalog.query.CollectionFilter
import app.catalog.query.ContentComparator
import app.catalog.query.ContentFilter
import app.catalog.query.ContentTypeFilter
import app.catalog.query.IntComparator
import app.catalog.query.PropertyFilter
import app.catalog.query.StringComparator
import app.catalog.query.StringFilter
import app.catalog.query.TaxonomyComparator
import app.catalog.query.TaxonomyFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.CatalogResponseJson.appInfo
import com.raltalor.purple.android.catalog.CatalogResponseJson.authorization
import com.raltalor.purple.android.catalog.CatalogResponseJson.contentFields
import com.raltalor.purple.android.catalog.CatalogResponseJson.deviceInfo
import com.raltalor.purple.android.catalog.CatalogResponseJson.pageInfo
import com.raltalor.purple.android.catalog.CatalogResponseJson.property
import com.raltalor.purple.android.catalog.CatalogResponseJson.seo
import com.raltalor.purple.android.catalog.CatalogResponseJson.thumbnail
import com.raltalor.purple.android.catalog.type.ContentType
import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.RedirectType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CollectionQueriesTest {

    /**
     * The sort assertions compare against direction.rawValue rather than a literal string, so they
     * hold for whichever constant Direction declares first.
     */
    private val direction = Direction.values().first()
    /**
     * Shared by the collections and taxonomies tests; both expect it to serialize to the nested
     * map {"key":{"value":"color"}}.
     */
    private val propertyFilter = PropertyFilter(key = Optional.Present(StringFilter(value = Optional.Present("color"))))

    /**
     * Wraps one collection node in a full data.catalog.collectionsConnection response with
     * totalCount 4 and a single edge, then unwraps it. dataAssertNoErrors throws if the response
     * carries errors or no data. The query sets only the three required inputs, yet the elements
     * test shows elementsConnection is still read from the JSON, so the parser follows the JSON
     * rather than the include flag.
     */
    private fun collections(node: String) = CollectionsQuery(appInfo, deviceInfo, authorization).parseJsonResponse(
        """{"data":{"catalog":{"collectionsConnection":{"__typename":"CatalogCollectionsConnection",$pageInfo,"totalCount":4,
        "edges":[{"collection":$node}]}}}}"""
    ).dataAssertNoErrors.catalog.collectionsConnection

    @Test
    fun collectionsWritesItsVariables() {
        // Every optional argument is Present, so all ten variables must appear; an Absent argument
        // is left out of valueMap entirely instead of being written as null.
        val query = CollectionsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(CollectionFilter(nameFilter = Optional.Present(StringFilter(value = Optional.Present("Best"))))),
            sort = Optional.Present(listOf(CollectionComparator(name = Optional.Present(StringComparator(direction))))),
            first = Optional.Present(10),
            includeElements = Optional.Present(true),
            elementsFirst = Optional.Present(3),
            elementsAfter = Optional.Present("el-cur"),
            propertyFilter = Optional.Present(propertyFilter)
        )
        // valueMap is the plain-map form of the serialized variables: input objects become nested
        // maps, lists stay lists and enums become their raw strings.
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        // Comparing the whole key set catches both a dropped variable and an unexpected extra one.
        assertEquals(
            setOf("appInfo", "deviceInfo", "authorization", "filter", "sort", "first", "includeElements", "elementsFirst", "elementsAfter", "propertyFilter"),
            variables.keys
        )
        // The Kotlin property nameFilter is written under the wire name "name", so the map key
        // differs from the constructor argument.
        assertEquals(mapOf("name" to mapOf("value" to "Best")), variables["filter"])
        // Each comparator in the sort list becomes its own map, with the Direction reduced to its
        // rawValue string.
        assertEquals(listOf(mapOf("name" to mapOf("direction" to direction.rawValue))), variables["sort"])
        assertEquals(true, variables["includeElements"])
        assertEquals(3, variables["elementsFirst"])
        assertEquals("el-cur", variables["elementsAfter"])
        assertEquals(mapOf("key" to mapOf("value" to "color")), variables["propertyFilter"])
    }

    @Test
    fun collectionsReadsIncludedElementsWithTheirContentElementBranch() {
        // The node carries a nested elementsConnection with one ContentElement edge whose content
        // is the Issue variant of the shared content fragment. This exercises a connection inside
        // a connection plus a polymorphic element.
        val connection = collections(
            """{"__typename":"Collection","id":"col-1","name":"Best of","properties":[${property("colk")}],
            "elementsConnection":{"__typename":"CatalogCollectionElementsConnection","pageInfo":{"__typename":"PageInfo","hasNextPage":false,"endCursor":"el-cur"},
            "totalCount":9,"edges":[{"element":{"__typename":"ContentElement","content":${contentFields("Issue", "iss-1")},"sortIndex":2}}]}}"""
        )
        assertEquals("CatalogCollectionsConnection", connection.__typename)
        val fields = connection.collectionsConnectionFields
        // "cur-1" comes from the outer shared pageInfo fragment; the inner elements connection has
        // its own pageInfo with "el-cur", and the two must not be confused.
        assertEquals("cur-1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(4, fields.totalCount)
        val collection = fields.edges.single().collection
        assertEquals("col-1", collection.collectionsMetadataFields.id)
        assertEquals("Best of", collection.collectionsMetadataFields.name)
        assertEquals("colk", collection.collectionsMetadataFields.properties.single().propertyFields.key)
        // elementsConnection is nullable because it is conditionally selected; the !! makes the
        // test fail with an exception if the parser dropped it.
        val elements = collection.elementsConnection!!.elementsConnectionFields
        assertEquals("CatalogCollectionElementsConnection", collection.elementsConnection!!.__typename)
        assertEquals(false, elements.pageInfo.pageInfoFields.hasNextPage)
        assertEquals("el-cur", elements.pageInfo.pageInfoFields.endCursor)
        assertEquals(9, elements.totalCount)
        // onContentElement is filled only when the element's __typename is ContentElement; any
        // other element type would leave it null and fail here.
        val element = elements.edges.single().element.onContentElement!!.contentElementFields
        assertEquals(2, element.sortIndex)
        val content = element.content!!.contentFields
        assertEquals("iss-1", content.contentMetadataFields.id)
        // 5000000000 exceeds Int's maximum of 2147483647, so this checks that contentLength is
        // read as a Long without truncation.
        assertEquals(5000000000L, content.onIssue!!.issueMetadataFields.contentLength)
        // The content's __typename is "Issue", so the Post branch must stay null.
        assertNull(content.onPost)
    }

    @Test
    fun collectionsLeavesElementsNullWhenNotIncluded() {
        // The node omits the elementsConnection key entirely, and the parser yields null for it
        // instead of failing.
        val collection = collections("""{"__typename":"Collection","id":"col-2","name":"Plain","properties":[]}""")
            .collectionsConnectionFields.edges.single().collection
        assertNull(collection.elementsConnection)
        assertEquals("col-2", collection.collectionsMetadataFields.id)
    }

    @Test
    fun taxonomiesReadsIncludedContentsAndWritesItsVariables() {
        // All optional arguments are present, including the nested content filter, sort and page
        // size that apply to each taxonomy's included contentsConnection.
        val query = TaxonomiesQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(TaxonomyFilter(type = Optional.Present(StringFilter(value = Optional.Present("category"))))),
            sort = Optional.Present(listOf(TaxonomyComparator(name = Optional.Present(StringComparator(direction))))),
            includeTaxonomySeoMetadata = Optional.Present(true),
            includeContents = Optional.Present(true),
            contentFilter = Optional.Present(ContentFilter(contentType = Optional.Present(ContentTypeFilter(value = Optional.Present(ContentType.POST))))),
            contentSort = Optional.Present(listOf(ContentComparator(index = Optional.Present(IntComparator(direction))))),
            contentFirst = Optional.Present(5),
            propertyFilter = Optional.Present(propertyFilter)
        )
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(
            setOf("appInfo", "deviceInfo", "authorization", "filter", "sort", "includeTaxonomySeoMetadata", "includeContents",
                "contentFilter", "contentSort", "contentFirst", "propertyFilter"),
            variables.keys
        )
        // TaxonomyFilter.type is written under "type", with its StringFilter nested one level
        // deeper as "value".
        assertEquals(mapOf("type" to mapOf("value" to "category")), variables["filter"])
        assertEquals(listOf(mapOf("name" to mapOf("direction" to direction.rawValue))), variables["sort"])
        // ContentType.POST is serialized as its raw string "POST" inside the content-type filter
        // map.
        assertEquals(mapOf("contentType" to mapOf("value" to "POST")), variables["contentFilter"])
        assertEquals(listOf(mapOf("index" to mapOf("direction" to direction.rawValue))), variables["contentSort"])
        assertEquals(5, variables["contentFirst"])
        assertEquals(true, variables["includeContents"])

        // The same query object is reused for parsing. The JSON supplies seoMetadata and
        // contentsConnection, which match the two include flags set to true above.
        val connection = query.parseJsonResponse(
            """{"data":{"catalog":{"taxonomiesConnection":{"__typename":"CatalogTaxonomiesConnection",$pageInfo,"totalCount":8,
            "edges":[{"taxonomy":{"__typename":"Taxonomy","id":"tax-1","internalId":"int-1","name":"Sports","description":"All sports",
            "parentId":"tax-0","thumbnails":[$thumbnail],"properties":[${property("taxk")}],"type":"category","seoMetadata":[$seo],
            "contentsConnection":{"__typename":"CatalogContentsConnection","pageInfo":{"__typename":"PageInfo","hasNextPage":false,"endCursor":null},
            "totalCount":6,"edges":[{"content":${contentFields("Post", "post-1")}}]}}}]}}}}"""
        ).dataAssertNoErrors.catalog.taxonomiesConnection
        assertEquals("CatalogTaxonomiesConnection", connection.__typename)
        val fields = connection.taxonomyFields
        assertEquals("cur-1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(8, fields.totalCount)
        val taxonomy = fields.edges.single().taxonomy
        val meta = taxonomy.taxonomyMetadataFields
        assertEquals("tax-1", meta.id)
        assertEquals("int-1", meta.internalId)
        assertEquals("All sports", meta.description)
        assertEquals("tax-0", meta.parentId)
        assertEquals("category", meta.type)
        assertEquals("http://h/t.jpg", meta.thumbnails.single().thumbnailFields.url)
        assertEquals("taxk", meta.properties.single().propertyFields.key)
        assertEquals("sk", meta.seoMetadata!!.single().seoFields.key)
        val contents = taxonomy.contentsConnection!!.contentsConnectionFields
        assertEquals(6, contents.totalCount)
        // An explicit JSON null for endCursor parses to null rather than to a string or an error.
        assertNull(contents.pageInfo.pageInfoFields.endCursor)
        val content = contents.edges.single().content.contentFields
        assertEquals("post-1", content.contentMetadataFields.id)
        assertEquals("article", content.onPost!!.postMetadataFields.postType)
    }

    @Test
    fun taxonomiesLeavesExcludedPartsNullWhenTheirFlagsAreFalse() {
        // Uses a query with no optional arguments. The JSON omits totalCount, seoMetadata and
        // contentsConnection, and gives explicit nulls for description and parentId.
        val fields = TaxonomiesQuery(appInfo, deviceInfo, authorization).parseJsonResponse(
            """{"data":{"catalog":{"taxonomiesConnection":{"__typename":"CatalogTaxonomiesConnection",$pageInfo,
            "edges":[{"taxonomy":{"__typename":"Taxonomy","id":"tax-2","internalId":"int-2","name":"Root","description":null,
            "parentId":null,"thumbnails":[],"properties":[],"type":"section"}}]}}}}"""
        ).dataAssertNoErrors.catalog.taxonomiesConnection.taxonomyFields
        // totalCount is nullable in this fragment, so a missing key yields null instead of a parse
        // failure.
        assertNull(fields.totalCount)
        val taxonomy = fields.edges.single().taxonomy
        assertNull(taxonomy.contentsConnection)
        assertNull(taxonomy.taxonomyMetadataFields.seoMetadata)
        assertNull(taxonomy.taxonomyMetadataFields.parentId)
        assertEquals("section", taxonomy.taxonomyMetadataFields.type)
    }

    /**
     * Builds a lookup for two segments, but the response holds a single result whose matches array
     * contains only the given match JSON. single() throws unless exactly one result comes back,
     * and the parser does not tie the result count to the number of segments sent.
     */
    private fun lookup(match: String): LookupPathSegmentsQuery.LookupPathSegment =
        LookupPathSegmentsQuery(appInfo, deviceInfo, authorization, listOf("sports", "football")).parseJsonResponse(
            """{"data":{"catalog":{"lookupPathSegments":[{"__typename":"PathSegmentLookupResult","identifier":"sports","matches":[$match]}]}}}"""
        ).dataAssertNoErrors.catalog.lookupPathSegments.single()

    @Test
    fun lookupPathSegmentsReadsTheTaxonomyMatchAndWritesItsVariables() {
        val variables = LookupPathSegmentsQuery(appInfo, deviceInfo, authorization, listOf("sports", "football"))
            .variables(CustomScalarAdapters.Empty).valueMap
        // pathSegments is the only argument beyond the three common inputs, and this query has no
        // optional arguments.
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "pathSegments"), variables.keys)
        // The segment list is passed through unchanged as a list of strings, keeping its order.
        assertEquals(listOf("sports", "football"), variables["pathSegments"])

        val segment = lookup(
            """{"__typename":"TaxonomyMatch","id":"tax-1","taxonomyType":"category","name":"Sports","identifier":"sports","parentIdentifier":"root"}"""
        )
        assertEquals("PathSegmentLookupResult", segment.__typename)
        assertEquals("sports", segment.pathSegmentFields.identifier)
        // Each match exposes one on-branch per match type, and only the branch whose type matches
        // __typename is non-null; each lookup test asserts that the other three stay null.
        val match = segment.pathSegmentFields.matches.single()
        assertEquals("TaxonomyMatch", match.__typename)
        assertNull(match.onCollectionMatch)
        assertNull(match.onContentMatch)
        assertNull(match.onRedirectMatch)
        val taxonomy = match.onTaxonomyMatch!!.taxonomyMatchFields
        assertEquals("tax-1", taxonomy.id)
        assertEquals("category", taxonomy.taxonomyType)
        assertEquals("Sports", taxonomy.name)
        assertEquals("sports", taxonomy.identifier)
        assertEquals("root", taxonomy.parentIdentifier)
    }

    @Test
    fun lookupPathSegmentsReadsTheCollectionMatch() {
        val match = lookup("""{"__typename":"CollectionMatch","id":"col-1","name":"Best of"}""").pathSegmentFields.matches.single()
        assertNull(match.onTaxonomyMatch)
        assertNull(match.onContentMatch)
        assertNull(match.onRedirectMatch)
        assertEquals("col-1", match.onCollectionMatch!!.collectionMatchFields.id)
        assertEquals("Best of", match.onCollectionMatch!!.collectionMatchFields.name)
    }

    @Test
    fun lookupPathSegmentsReadsTheContentMatch() {
        // The contentType string "POST" is parsed into the ContentType.POST enum, while postType
        // stays a plain string.
        val match = lookup("""{"__typename":"ContentMatch","id":"post-1","contentType":"POST","postType":"article"}""").pathSegmentFields.matches.single()
        assertNull(match.onTaxonomyMatch)
        assertNull(match.onCollectionMatch)
        assertNull(match.onRedirectMatch)
        val content = match.onContentMatch!!.contentMatchFields
        assertEquals("post-1", content.id)
        assertEquals(ContentType.POST, content.contentType)
        assertEquals("article", content.postType)
    }

    @Test
    fun lookupPathSegmentsReadsTheRedirectMatch() {
        val match = lookup(
            """{"__typename":"RedirectMatch","id":"red-1","identifier":"old-sports","redirectType":"TAXONOMY","target":"/sports","statusCode":301}"""
        ).pathSegmentFields.matches.single()
        assertNull(match.onTaxonomyMatch)
        assertNull(match.onCollectionMatch)
        assertNull(match.onContentMatch)
        val redirect = match.onRedirectMatch!!.redirectMatchFields
        assertEquals("red-1", redirect.id)
        assertEquals("old-sports", redirect.identifier)
        // redirectType is parsed into the RedirectType enum and statusCode into an Int, here 301.
        assertEquals(RedirectType.TAXONOMY, redirect.redirectType)
        assertEquals("/sports", redirect.target)
        assertEquals(301, redirect.statusCode)
    }
}
