/*
 * Checks three generated Apollo mutations in both directions. Each mutation is built from the
 * shared app and device inputs, and its variables are serialized to a plain map and compared key
 * by key. A canned JSON response is then parsed back into typed result objects. No client or
 * network is involved: each test calls only the operation's own variables and parseJsonResponse
 * helpers, with empty custom scalar adapters.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ConsumeOptions
import app.catalog.query.DeviceInfo
import app.catalog.query.GooglePlayReceipt
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.raltalor.purple.android.catalog.type.Platform
import com.raltalor.purple.android.catalog.type.PurchaseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PurchaseMutationsTest {

    /**
     * preview is wrapped in Optional.Present, so it is written as the false value expected in the
     * appInfo map below; an absent Optional would leave the key out entirely.
     */
    private val appInfo = AppInfo(appId = "kiosk", appVersion = "1.0", preview = Optional.Present(false))
    private val deviceInfo = DeviceInfo("dev-1", "Pixel", "14", "de_DE", Platform.ANDROID)

    @Test
    fun googlePlayReceiptReadsReceiptResultsAndWritesItsVariables() {
        val mutation = GooglePlayReceiptMutation(
            appInfo, deviceInfo, Authorization(accountAccessToken = Optional.Present("acc-1")),
            receipts = listOf(GooglePlayReceipt("com.example.kiosk", "issue_42", "pt-1", PurchaseType.SUBSCRIPTION)),
            consumeOptions = Optional.Present(ConsumeOptions(contentIds = Optional.Present(listOf("c-7")), transactionId = "tx-1"))
        )
        // valueMap holds the variables as JSON-like values: input objects become maps, lists stay
        // lists and enums become their name strings, which is why the assertions compare against
        // plain maps and strings such as SUBSCRIPTION and REASSIGN.
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        // The key set pins down exactly which variables the mutation writes; consumeOptions is
        // included only because it was passed as Optional.Present.
        assertEquals(setOf("appInfo", "deviceInfo", "authorization", "receipts", "consumeOptions"), variables.keys)
        // Only accountAccessToken appears, because it is the only Authorization field given a
        // value.
        assertEquals(mapOf("accountAccessToken" to "acc-1"), variables["authorization"])
        assertEquals(listOf(mapOf("packageName" to "com.example.kiosk", "productId" to "issue_42", "purchaseToken" to "pt-1", "purchaseType" to "SUBSCRIPTION")), variables["receipts"])
        assertEquals(mapOf("contentIds" to listOf("c-7"), "transactionId" to "tx-1"), variables["consumeOptions"])

        // The JSON has no top-level errors array, so dataAssertNoErrors returns the data. The
        // hasErrors true flag is a field of the payload itself, not a GraphQL error, and the test
        // shows the two stay separate.
        val result = mutation.parseJsonResponse("""{"data":{"googlePlayReceipts":{"hasErrors":true,"receipts":[{"purchaseTokenHash":"h-1","success":false}]}}}""")
            .dataAssertNoErrors.googlePlayReceipts
        assertTrue(result.hasErrors)
        assertEquals("h-1", result.receipts.single().purchaseTokenHash)
        assertFalse(result.receipts.single().success)
    }

    @Test
    fun assignLocalPurchasesReadsItsResultAndWritesItsVariables() {
        val mutation = AssignLocalPurchasesMutation(appInfo, deviceInfo, "acc-1", AssignmentMode.REASSIGN)
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "accountAccessToken", "assignmentMode"), variables.keys)
        assertEquals(mapOf("appId" to "kiosk", "appVersion" to "1.0", "preview" to false), variables["appInfo"])
        assertEquals("acc-1", variables["accountAccessToken"])
        assertEquals("REASSIGN", variables["assignmentMode"])

        // errorCode is parsed from its string into the AssignLocalPurchasesError enum, and a
        // payload with success false still arrives as normal data.
        val result = mutation.parseJsonResponse("""{"data":{"assignLocalPurchases":{"success":false,"errorCode":"UNSUPPORTED_ACCOUNT_TOKEN","errorMessage":"nope"}}}""")
            .dataAssertNoErrors.assignLocalPurchases
        assertFalse(result.success)
        assertEquals(AssignLocalPurchasesError.UNSUPPORTED_ACCOUNT_TOKEN, result.errorCode)
        assertEquals("nope", result.errorMessage)
    }

    @Test
    fun checkSubscriptionCodesReadsCodesAndWritesItsVariables() {
        val mutation = CheckSubscriptionCodesMutation(appInfo, deviceInfo, listOf("CODE-1"))
        val variables = mutation.variables(CustomScalarAdapters.Empty).valueMap
        assertEquals(setOf("appInfo", "deviceInfo", "subscriptionCodes"), variables.keys)
        assertEquals(listOf("CODE-1"), variables["subscriptionCodes"])

        // Codes come back as a list of objects, each pairing a submitted code with its validity.
        val codes = mutation.parseJsonResponse("""{"data":{"subscriptionCodes":{"codes":[{"code":"CODE-1","valid":true}]}}}""")
            .dataAssertNoErrors.subscriptionCodes.codes
        assertEquals("CODE-1", codes.single().code)
        assertTrue(codes.single().valid)
    }
}
