/*
 * Checks the generated Apollo classes for the app queries without any server. For each query,
 * variables() serializes the inputs to a plain map, and the map's keys and values are compared.
 * parseJsonResponse then feeds canned responses through the generated adapters, and the test reads
 * the typed results, including union branches and shared fragments. dataAssertNoErrors throws when
 * data is missing or errors are present, so each parse also proves the response was accepted.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.AppSettingFilter
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import app.catalog.query.StringFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.StringOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppQueriesTest {

    /**
     * preview is Present, so it appears in the serialized appInfo map.
     */
    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(true))
    /**
     * The device uses whichever Platform constant is declared first.
     */
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.values().first())

    @Test
    fun appStatusReadsEachUnionBranchAndWritesItsVariables() {
        val query = AppStatusQuery(appInfo, deviceInfo)
        // No custom scalars are involved, so the empty adapters are enough. valueMap is the
        // variables as Kotlin maps and lists.
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(mapOf("appId" to "kiosk", "appVersion" to "1.0", "preview" to true), variables["appInfo"])
        assertEquals("dev-1", (variables["deviceInfo"] as Map<*, *>)["deviceId"])

        val available = query.parseJsonResponse("""{"data":{"appStatus":{"__typename":"AppAvailable","config":{
            "dynamicResources":{"lastModified":1767225600000,"url":"http://h/res.zip"},
            "entitlementConfig":{"__typename":"OAuthConfig","clientId":"c","tokenUrl":"http://h/t","loginUrl":"http://h/l","logoutUrl":"http://h/o"},
            "sharingConfig":{"appUrlTemplate":"a","contentUrlTemplate":"b"}}}}}""").dataAssertNoErrors.appStatus
        // __typename chooses the union branch. Only the matching on… field is non-null and the
        // others stay null.
        assertEquals("AppAvailable", available.__typename)
        assertNull(available.onAppUnavailable)
        assertEquals(AppStatusQuery.OnAppAvailable::class, available.onAppAvailable!!::class)

        val unavailable = query.parseJsonResponse("""{"data":{"appStatus":{"__typename":"AppUnavailable","reason":"closed"}}}""")
            .dataAssertNoErrors.appStatus
        assertNull(unavailable.onAppAvailable)
        // The reason is reached through the appUnavailableFields fragment on the branch.
        assertEquals("closed", unavailable.onAppUnavailable!!.appUnavailableFields.reason)

        val update = query.parseJsonResponse("""{"data":{"appStatus":{"__typename":"AppUpdateRequired","updateUrl":"market://x"}}}""")
            .dataAssertNoErrors.appStatus
        assertEquals("market://x", update.onAppUpdateRequired!!.appUpdateRequiredFields.updateUrl)
    }

    /**
     * Both token and subscription codes are present, so both are serialized.
     */
    private val authorization = Authorization(accessToken = Optional.Present("tok"), subscriptionCodes = Optional.Present(listOf("SUB1")))

    @Test
    fun appSettingsWithCountReadsTheConnectionAndWritesItsVariables() {
        // The filter nests one key condition inside an OR list, with all paging and count options
        // given.
        val query = AppSettingsQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.Present(AppSettingFilter(or = Optional.Present(listOf(
                AppSettingFilter(key = Optional.Present(StringFilter(operation = Optional.Present(StringOperation.STARTS_WITH), value = Optional.Present("feature."))))
            )))),
            first = Optional.Present(20),
            after = Optional.Present("c1"),
            includeSettingCount = Optional.Present(true)
        )
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        // Every Present optional appears as a key. There are seven here.
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "filter", "first", "after", "includeSettingCount"), variables.keys)
        assertEquals(mapOf("accessToken" to "tok", "subscriptionCodes" to listOf("SUB1")), variables["authorization"])
        // The `or` field is written under the key "OR", and the enum is written as its name.
        assertEquals(mapOf("OR" to listOf(mapOf("key" to mapOf("operation" to "STARTS_WITH", "value" to "feature.")))), variables["filter"])
        assertEquals(20, variables["first"])
        assertEquals("c1", variables["after"])
        assertEquals(true, variables["includeSettingCount"])

        // The response has one page with a next cursor, a total of 41 and a single setting edge.
        val connection = query.parseJsonResponse("""{"data":{"catalog":{"appSettingsConnection":{"__typename":"CatalogAppSettingsConnection",
            "pageInfo":{"__typename":"PageInfo","hasNextPage":true,"endCursor":"c2"},"totalCount":41,
            "edges":[{"appSetting":{"key":"feature.x","value":"on"}}]}}}}""").dataAssertNoErrors.catalog.appSettingsConnection
        assertEquals("CatalogAppSettingsConnection", connection.__typename)
        val fields = connection.appSettingsFields
        assertEquals("PageInfo", fields.pageInfo.__typename)
        assertTrue(fields.pageInfo.pageInfoFields.hasNextPage)
        assertEquals("c2", fields.pageInfo.pageInfoFields.endCursor)
        assertEquals(41, fields.totalCount)
        assertEquals("feature.x", fields.edges.single().appSetting.key)
        assertEquals("on", fields.edges.single().appSetting.value)
    }

    @Test
    fun appSettingsWithoutCountLeavesTotalCountNull() {
        // Authorization() leaves all its fields Absent, and no optional query arguments are
        // passed.
        val query = AppSettingsQuery(appInfo, deviceInfo, Authorization())
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        // Absent optionals are left out of the variables entirely, so only the three required
        // inputs remain.
        assertEquals(setOf("appInfo", "deviceInfo", "authorization"), variables.keys)

        val fields = query.parseJsonResponse("""{"data":{"catalog":{"appSettingsConnection":{"__typename":"CatalogAppSettingsConnection",
            "pageInfo":{"__typename":"PageInfo","hasNextPage":false,"endCursor":null},
            "edges":[{"appSetting":{"key":"k","value":"v"}}]}}}}""").dataAssertNoErrors.catalog.appSettingsConnection.appSettingsFields
        // totalCount is missing from the response JSON, so it parses as null.
        assertNull(fields.totalCount)
        assertFalse(fields.pageInfo.pageInfoFields.hasNextPage)
        assertNull(fields.pageInfo.pageInfoFields.endCursor)
    }

    @Test
    fun appMetadataReadsActivePurchasesAndWritesItsVariables() {
        val query = AppMetadataQuery(appInfo, deviceInfo, authorization)
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "authorization"), variables.keys)
        assertEquals(mapOf("accessToken" to "tok", "subscriptionCodes" to listOf("SUB1")), variables["authorization"])

        // The enum list is read from its string names.
        val catalog = query.parseJsonResponse("""{"data":{"catalog":{"activePurchases":["SUBSCRIPTION_CODE"]}}}""")
            .dataAssertNoErrors.catalog
        assertEquals(listOf(PurchaseOption.SUBSCRIPTION_CODE), catalog.activePurchases)
    }
}
