/*
 * Builds JSON text pieces that tests splice into catalog query responses, together with shared
 * input objects. Values that return an object start with `{`. Values such as pageInfo,
 * contentMetadata, purchaseData and the metadata blocks are bare "key":value members, ready to be
 * placed inside an enclosing object. contentFields puts these pieces together into one complete
 * content node, choosing the type-specific members by __typename.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.Platform

/**
 * Compact response pieces shaped by the shared fragments of the catalog documents
 * (ContentMetadataFields, ContentPurchaseDataFields, IssueMetadataFields, PostMetadataFields,
 * BundleMetadataFields, ...), each field once and each list with one element.
 */
internal object CatalogResponseJson {
    /**
     * Inputs shared by query tests. The authorization sets only an access token.
     */
    val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(true))
    val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.ANDROID)
    val authorization = Authorization(accessToken = Optional.Present("tok"))

    /**
     * The value is derived from the key, so property("ck") gives key "ck" and value "ck-v". The
     * default key is "pk".
     */
    fun property(key: String = "pk") = """{"__typename":"Property","key":"$key","value":"$key-v"}"""
    val seo = """{"__typename":"SeoMetadata","key":"sk","value":"sv"}"""
    val thumbnail = """{"__typename":"Thumbnail","kind":"cover","url":"http://h/t.jpg","properties":[${property("tk")}]}"""
    /**
     * This is a bare member, not an object. It starts with the "pageInfo" key and is meant for
     * splicing into a connection object.
     */
    val pageInfo = """"pageInfo":{"__typename":"PageInfo","hasNextPage":true,"endCursor":"cur-1"}"""

    /**
     * Returns members without braces, with the id repeated in several fields. For example,
     * contentMetadata("a") yields "id":"a", "name":"Name a" and "alias":"alias-a".
     */
    fun contentMetadata(id: String) = """"id":"$id","version":3,"name":"Name $id","description":"Desc $id","index":7,
        "alias":"alias-$id","externalId":"ext-$id","publicationDate":"2026-01-01T00:00:00Z","unpublishDate":"2027-01-01T00:00:00Z",
        "lastModified":"2026-02-01T00:00:00Z","access":"PURCHASABLE","publication":{"id":"pub-1","type":"KIOSK"},
        "productId":"prod-$id","properties":[${property("ck")}],"thumbnails":[$thumbnail],"seoMetadata":[$seo]"""

    val purchaseData = """"purchaseData":{"purchased":true,"purchasedBy":["APP_STORE_SUBSCRIPTION"]}"""

    /**
     * Both lengths exceed Int.MAX_VALUE (2147483647), so reading them needs a 64-bit type.
     */
    val issueMetadata = """"contentLength":5000000000,"previewContentLength":4000000000,"numberOfPages":12"""

    val taxonomySummary = """{"__typename":"Taxonomy","id":"tax-1","internalId":"int-1","name":"Sports","type":"category",
        "parentId":"tax-0","properties":[${property("xk")}],"seoMetadata":[$seo]}"""

    fun block(id: String) = """{"__typename":"ContentBlock","id":"$id","type":"paragraph","parentId":"blk-0","children":["blk-2"],
        "sequence":4,"level":2,"html":"<p>x</p>","properties":[${property("bk")}]}"""

    fun resource(id: String, type: String) = """{"__typename":"Resource","contentLength":6000000000,"id":"$id","type":"$type",
        "url":"http://h/$id.zip","properties":[${property("rk")}]}"""

    val author = """{"__typename":"Author","name":"Ann","email":"ann@h"}"""

    val postMetadata = """"bundleId":"bun-1","postType":"article","bundles":[{"__typename":"BundleSummary","id":"bun-2","bundleType":"DOSSIER"}],
        "authors":[$author],"taxonomies":[$taxonomySummary],"blocks":[${block("blk-1")}],"previewBlocks":[${block("blk-p")}],
        "contentHtml":"<html/>","previewContentHtml":"<preview/>","resources":[${resource("res-1", "CONTENT_BUNDLE")}],"previewResources":[${resource("res-p", "ASSET")}]"""

    /**
     * The single bundle content is a Post node that embeds contentMetadata, purchaseData and
     * postMetadata again.
     */
    val bundleMetadata = """"bundleType":"ISSUE","authors":[$author],"taxonomies":[$taxonomySummary],
        "contents":[{"content":{"__typename":"Post",${contentMetadata("in-bundle")},$purchaseData,$postMetadata}}]"""

    /** A node spread with ...ContentFields for the given branch. */
    fun contentFields(typename: String, id: String): String {
        // Any typename other than "Issue" or "Post" gets the bundle members.
        val branch = when (typename) {
            "Issue" -> issueMetadata
            "Post" -> postMetadata
            else -> bundleMetadata
        }
        // For example, contentFields("Issue", "i1") gives
        // {"__typename":"Issue","id":"i1",…,"numberOfPages":12}.
        return """{"__typename":"$typename",${contentMetadata(id)},$purchaseData,$branch}"""
    }
}
