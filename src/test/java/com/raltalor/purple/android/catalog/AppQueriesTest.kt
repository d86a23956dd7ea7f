package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppQueriesTest {

    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(true))
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.values().first())

    @Test
    fun appStatusReadsEachUnionBranchAndWritesItsVariables() {
        val query = AppStatusQuery(appInfo, deviceInfo)
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(mapOf("appId" to "kiosk", "appVersion" to "1.0", "preview" to true), variables["appInfo"])
        assertEquals("dev-1", (variables["deviceInfo"] as Map<*, *>)["deviceId"])

        val available = query.parseJsonResponse("""{"data":{"appStatus":{"__typename":"AppAvailable","config":{
            "dynamicResources":{"lastModified":1767225600000,"url":"http://h/res.zip"},
            "entitlementConfig":{"__typename":"OAuthConfig","clientId":"c","tokenUrl":"http://h/t","loginUrl":"http://h/l","logoutUrl":"http://h/o"},
            "sharingConfig":{"appUrlTemplate":"a","contentUrlTemplate":"b"}}}}}""").dataAssertNoErrors.appStatus
        assertEquals("AppAvailable", available.__typename)
        assertNull(available.onAppUnavailable)
        assertEquals(AppStatusQuery.OnAppAvailable::class, available.onAppAvailable!!::class)

        val unavailable = query.parseJsonResponse("""{"data":{"appStatus":{"__typename":"AppUnavailable","reason":"closed"}}}""")
            .dataAssertNoErrors.appStatus
        assertNull(unavailable.onAppAvailable)
        assertEquals("closed", unavailable.onAppUnavailable!!.appUnavailableFields.reason)

        val update = query.parseJsonResponse("""{"data":{"appStatus":{"__typename":"AppUpdateRequired","updateUrl":"market://x"}}}""")
            .dataAssertNoErrors.appStatus
        assertEquals("market://x", update.onAppUpdateRequired!!.appUpdateRequiredFields.updateUrl)
    }
}
