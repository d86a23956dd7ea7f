/*
 * Exercises the menus and redirects catalog queries. Each test checks the variables map a query
 * writes, then parses a JSON response through that query's adapters and reads it via the named
 * fragments (menuFields, redirectConnectionFields, pageInfoFields and the like). The tests come in
 * pairs around the include flags. When the flags are Present, the response carries totalCount and
 * menu items. When the constructor defaults are used, the query writes only its three required
 * variables and the parsed count and items come back null.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import app.catalog.query.MapFilter
import app.catalog.query.MenuFilter
import app.catalog.query.RedirectFilter
import app.catalog.query.RedirectTypeFilter
import app.catalog.query.StringFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.catalog.type.RedirectType
import com.raltalor.purple.android.catalog.type.StringOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Menus and Redirects: responses shaped by each document, read through the operation's own adapters. */
class NavigationQueriesTest {

    /**
     * preview is set to Optional.Present(true), but no test here checks how appInfo is written
     * out.
     */
    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(true))
    /**
     * Platform.values().first() takes whichever constant the enum declares first, so these tests
     * do not rely on a particular platform value.
     */
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.values().first())
    private val authorization = Authorization(accessToken = Optional.Present("token-1"))

    @Test
    fun menusReadsMenuFieldsWithItemsAndCountAndWritesItsVariables() {
        // Every optional argument is Present, so all eight variable names must appear. The nested
        // input objects (MenuFilter holding a StringFilter and a MapFilter) become nested maps.
        val query = MenusQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(MenuFilter(
                name = Optional.Present(StringFilter(operation = Optional.Present(StringOperation.EQUAL), value = Optional.Present("main"))),
                properties = Optional.Present(MapFilter(key = "slot", value = Optional.Present("drawer"))))),
            first = Optional.Present(10), after = Optional.Present("c0"),
            includeMenuCount = Optional.Present(true), includeItems = Optional.Present(true))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "first", "after", "includeMenuCount", "includeItems"), variables.keys)
        assertEquals(mapOf("accessToken" to "token-1"), variables["authorization"])
        // StringOperation.EQUAL is written by name. MapFilter takes key as a plain String and
        // value as an Optional; both appear here.
        assertEquals(mapOf("name" to mapOf("operation" to "EQUAL", "value" to "main"), "properties" to mapOf("key" to "slot", "value" to "drawer")), variables["filter"])
        assertEquals(10, variables["first"])
        assertEquals("c0", variables["after"])
        assertEquals(true, variables["includeItems"])

        // The response includes totalCount and menuItems because the include flags were true.
        // Every object read through a fragment carries its own __typename.
        val connection = query.parseJsonResponse("""{"data":{"catalog":{"menusConnection":{"__typename":"CatalogMenusConnection",
            "pageInfo":{"__typename":"PageInfo","hasNextPage":true,"endCursor":"m1"},"totalCount":3,
            "edges":[{"menu":{"id":"menu-1","name":"Main","properties":[{"__typename":"Property","key":"mk","value":"mv"}],
              "menuItems":[{"__typename":"MenuItem","id":"item-1","sortIndex":2,"parentId":"item-0","url":"http://h/i","name":"Item","title":"Title",
                "description":"Desc","target":"_blank","cssClasses":["bold"],"properties":[{"__typename":"Property","key":"ik","value":"iv"}],
                "thumbnails":[{"__typename":"Thumbnail","kind":"small","url":"http://h/t.png","properties":[{"__typename":"Property","key":"tk","value":"tv"}]}]}]}}]}}}}""")
            .dataAssertNoErrors.catalog.menusConnection
        assertEquals("CatalogMenusConnection", connection.__typename)
        val fields = connection.menuFields
        assertEquals(true, fields.pageInfo.pageInfoFields.hasNextPage)
        assertEquals("m1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(3, fields.totalCount)
        // single() fails unless exactly one edge was parsed, so it also catches a dropped or
        // doubled list entry.
        val menu = fields.edges.single().menu
        assertEquals("menu-1", menu.id)
        assertEquals("Main", menu.name)
        assertEquals("mv", menu.properties.single().propertyFields.value)
        // menuItems is nullable because includeItems can leave it out; here it was requested, so
        // `!!` holds.
        val item = menu.menuItems!!.single()
        assertEquals("MenuItem", item.__typename)
        // The item's scalar fields are reached through its menuItemsFields fragment, not directly
        // on the item.
        val itemFields = item.menuItemsFields
        assertEquals("item-1", itemFields.id)
        assertEquals(2, itemFields.sortIndex)
        assertEquals("item-0", itemFields.parentId)
        assertEquals("http://h/i", itemFields.url)
        assertEquals("Item", itemFields.name)
        assertEquals("Title", itemFields.title)
        assertEquals("Desc", itemFields.description)
        assertEquals("_blank", itemFields.target)
        assertEquals(listOf("bold"), itemFields.cssClasses)
        assertEquals("ik", itemFields.properties.single().propertyFields.key)
        val thumbnail = itemFields.thumbnails.single().thumbnailFields
        assertEquals("small", thumbnail.kind)
        assertEquals("http://h/t.png", thumbnail.url)
        assertEquals("tv", thumbnail.properties.single().propertyFields.value)
    }

    @Test
    fun menusWithoutIncludeFlagsLeavesCountAndItemsOut() {
        // All optional arguments default to absent, so valueMap holds only the three required
        // inputs.
        val query = MenusQuery(appInfo, deviceInfo, authorization)
        assertEquals(setOf("appInfo", "deviceInfo", "authorization"), query.variables(CustomScalarAdapters.Empty).valueMap.keys)

        // This JSON has no totalCount or menuItems keys and a null endCursor, which matches a
        // request made without the include flags.
        val fields = query.parseJsonResponse("""{"data":{"catalog":{"menusConnection":{"__typename":"CatalogMenusConnection",
            "pageInfo":{"__typename":"PageInfo","hasNextPage":false,"endCursor":null},
            "edges":[{"menu":{"id":"menu-1","name":"Main","properties":[]}}]}}}}""")
            .dataAssertNoErrors.catalog.menusConnection.menuFields
        // A missing key parses to null rather than causing a failure.
        assertNull(fields.totalCount)
        assertNull(fields.pageInfo.pageInfoFields.endCursor)
        assertNull(fields.edges.single().menu.menuItems)
    }

    @Test
    fun redirectsReadsRedirectConnectionFieldsAndWritesItsVariables() {
        // RedirectFilter combines an identifier StringFilter using STARTS_WITH with a
        // RedirectTypeFilter; both are written as nested maps keyed by field name.
        val query = RedirectsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(RedirectFilter(
                identifier = Optional.Present(StringFilter(operation = Optional.Present(StringOperation.STARTS_WITH), value = Optional.Present("/old"))),
                type = Optional.Present(RedirectTypeFilter(value = Optional.Present(RedirectType.CONTENT))))),
            first = Optional.Present(20), after = Optional.Present("r0"),
            includeRedirectCount = Optional.Present(true))
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "first", "after", "includeRedirectCount"), variables.keys)
        assertEquals(mapOf("identifier" to mapOf("operation" to "STARTS_WITH", "value" to "/old"), "type" to mapOf("value" to "CONTENT")), variables["filter"])
        assertEquals(20, variables["first"])
        assertEquals("r0", variables["after"])
        assertEquals(true, variables["includeRedirectCount"])

        // The redirect's type, TAXONOMY, differs from the CONTENT filter. Parsing only maps the
        // JSON and never checks results against the variables.
        val connection = query.parseJsonResponse("""{"data":{"catalog":{"redirectsConnection":{"__typename":"CatalogRedirectsConnection",
            "pageInfo":{"__typename":"PageInfo","hasNextPage":true,"endCursor":"r1"},"totalCount":7,
            "edges":[{"redirect":{"__typename":"Redirect","id":"red-1","identifier":"/old/path","type":"TAXONOMY","target":"/new/path","statusCode":301}}]}}}}""")
            .dataAssertNoErrors.catalog.redirectsConnection
        assertEquals("CatalogRedirectsConnection", connection.__typename)
        val fields = connection.redirectConnectionFields
        assertEquals("r1", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(7, fields.totalCount)
        val redirect = fields.edges.single().redirect
        assertEquals("Redirect", redirect.__typename)
        assertEquals("red-1", redirect.redirectFields.id)
        assertEquals("/old/path", redirect.redirectFields.identifier)
        // The string "TAXONOMY" is mapped onto the RedirectType enum constant.
        assertEquals(RedirectType.TAXONOMY, redirect.redirectFields.type)
        assertEquals("/new/path", redirect.redirectFields.target)
        // statusCode 301 is read as an Int.
        assertEquals(301, redirect.redirectFields.statusCode)
    }

    @Test
    fun redirectsWithoutCountFlagLeavesTotalCountOut() {
        // An empty edges array is valid and parses to an empty list. Without includeRedirectCount,
        // the totalCount key is absent.
        val fields = RedirectsQuery(appInfo, deviceInfo, authorization).parseJsonResponse("""{"data":{"catalog":{"redirectsConnection":{"__typename":"CatalogRedirectsConnection",
            "pageInfo":{"__typename":"PageInfo","hasNextPage":false,"endCursor":null},"edges":[]}}}}""")
            .dataAssertNoErrors.catalog.redirectsConnection.redirectConnectionFields
        assertNull(fields.totalCount)
        // hasNextPage false together with a null endCursor marks the last page.
        assertEquals(false, fields.pageInfo.pageInfoFields.hasNextPage)
    }
}
