/*
 * Exposes subscription-code, price, purchase and subscription operations to JavaScript running in
 * a WebView, backed by the purchase and subscription-code managers. Each public method takes a
 * callback id, passes it to a launch helper on the base class scope, and does its work in the
 * block it launches: it parses a JSON request, checks the required fields, calls a manager and
 * turns the result into a response object, a JSON string or nothing. Manager failures come back as
 * Result errors and are mapped to JavascriptApiException with a short code such as "NETWORK" or
 * "UNKNOWN", then thrown with getOrThrow. Billing failures go through toJavascriptApiException,
 * which also reads the connectivity service to tell network problems from other errors.
 */
package com.raltalor.purple.android.ui.web.store

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapError
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.gson
import com.raltalor.purple.android.ui.web.parseAs
import app.billing.ConsumeOptions
import mu.KLogging as Logger
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import com.github.michaelbull.result.getOrThrow
import n9.AddSubscriptionCodeRequest
import n9.AddSubscriptionCodesResponse
import n9.PricesRequest
import n9.PricesResponse
import n9.PriceDetailsDto
import n9.ProductPriceDto
import n9.PurchaseRequest
import n9.PurchaseResponse
import n9.RemoveSubscriptionCodeRequest
import n9.SubscribeRequest
import n9.SubscriptionCodesResponse
import java.net.UnknownHostException

/**
 * Javascript interface to expose methods to Javascript in order to interact with the purchases system
 *
 */
public class StoreJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val kioskPurchasesManager: PurchaseManager,
    private val subscriptionCodesManager: SubscriptionCodeManager,
    private val connectivityService: ConnectivityService
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Maps a billing failure to a JavaScript error code, keeping the original exception as the
     * cause. The four named reasons map directly; any other reason becomes "NETWORK" when the
     * device is offline at the moment of mapping, or "UNKNOWN" otherwise.
     */
    private fun BillingException.toJavascriptApiException(): Throwable {
        return when (this.failureReason) {
            FailureReason.UNKNOWN_PRODUCT -> JavascriptApiException(
                code = "UNKNOWN_PRODUCT",
                message = this.message,
                cause = this
            )
            FailureReason.ITEM_ALREADY_OWNED -> JavascriptApiException(
                code = "ALREADY_OWNED",
                message = this.message,
                cause = this
            )
            FailureReason.VALIDATION_FAILED -> JavascriptApiException(
                code = "VALIDATION_FAILED",
                message = this.message,
                cause = this
            )
            FailureReason.CANCELLED -> JavascriptApiException(
                code = "CANCELLED",
                message = this.message,
                cause = this
            )
            else -> {
                // Connectivity is read when the error is mapped, not when the billing call failed.
                // With a null message and an offline device the text becomes "Network unavailable
                // (REASON)", where REASON is the failure reason's string form.
                if (!connectivityService.isConnected()) {
                    JavascriptApiException(
                        code = "NETWORK",
                        message = "${this.message ?: "Network unavailable"}" + " (${this.failureReason})",
                        cause = this
                    )
                } else {
                    // A null message becomes an empty string here, so the text is just a space
                    // followed by the reason in parentheses.
                    JavascriptApiException(
                        code = "UNKNOWN",
                        message = "${this.message.orEmpty()}" + " (${this.failureReason})",
                        cause = this
                    )
                }
            }
        }
    }

    /**
     * Add a new subscription code.
     *
     * @param callbackId the callback to be called
     * @param json the [AddSubscriptionCodeRequest] as json string
     */
    @JavascriptInterface
    public fun addSubscriptionCode(callbackId: String, json: String?) {
        // launchCallback is used because this call reports no value; it succeeds only if the block
        // ends without throwing.
        scope.launchCallback(callbackId) {
            val request: AddSubscriptionCodeRequest = json.parseAs<AddSubscriptionCodeRequest>().requirePayload()
            // The code is uppercased before validation, so "abc" and "ABC" are treated as the same
            // code; a null code reaches requireNonBlank as null.
            val code = request.code?.uppercase().requireNonBlank { "No valid code provided" }

            // A one-element set is sent so that the result lists below can be checked for this
            // single code.
            val result = subscriptionCodesManager.addSubscriptionCodes(setOf(code))
                .mapError { error ->
                    when (error.cause) {
                        is UnknownHostException -> {
                            // A failure whose cause is an UnknownHostException is reported as
                            // "NETWORK"; any other cause is reported as "UNKNOWN".
                            JavascriptApiException("NETWORK", error.message, error)
                        }
                        else -> {
                            JavascriptApiException("UNKNOWN", error.message, error)
                        }
                    }
                }
                .getOrThrow()
            // Order matters: a code listed as a duplicate reports DUPLICATE_CODE even if it also
            // appears in another list. A code absent from all three lists reports UNKNOWN_CODE,
            // and only a code found in addedCodes finishes without an error.
            when {
                result.duplicateCodes.contains(code) -> throw JavascriptApiException("DUPLICATE_CODE", "Code already added")
                result.invalidCodes.contains(code) -> throw JavascriptApiException("INVALID_CODE", "Code not valid")
                !result.addedCodes.contains(code) -> throw JavascriptApiException("UNKNOWN_CODE", "Code could not be added")
            }
        }
    }

    /**
     * Add new subscription codes.
     *
     * @param callbackId the callback to be called
     * @param codes the codes to add
     */
    @JavascriptInterface
    public fun addSubscriptionCodes(callbackId: String, codes: Array<String>) {
        // This variant returns a JSON string built with gson instead of throwing for individual
        // codes.
        scope.launchStringCallback(callbackId) {
            // Duplicate entries in the array collapse in the set, and the codes are sent exactly
            // as given, without uppercasing.
            val result = subscriptionCodesManager.addSubscriptionCodes(codes.toSet())
                .mapError { error ->
                    when (error.cause) {
                        is UnknownHostException -> {
                            JavascriptApiException("NETWORK", error.message, error)
                        }
                        else -> {
                            JavascriptApiException("UNKNOWN", error.message, error)
                        }
                    }
                }
                .getOrThrow()
            // Success means at least one code was added; for example, three codes with one added
            // and two invalid still give isSuccessful = true.
            val response = if (result.addedCodes.isNotEmpty()) {
                AddSubscriptionCodesResponse(isSuccessful = true)
            } else {
                AddSubscriptionCodesResponse(isSuccessful = false, error = "UNKNOWN")
            }
            gson.toJson(response)
        }
    }

    /**
     * Get the prices for the given product ids.
     *
     * @param callbackId the callback to be called
     * @param json the [PricesRequest] as json string
     */
    @JavascriptInterface
    public fun getPrices(callbackId: String, json: String?) {
        // launchAnyCallback is given the PricesResponse object that the block returns.
        scope.launchAnyCallback(callbackId) {
            val request: PricesRequest = json.parseAs<PricesRequest>().requirePayload()
            // An empty or missing productIds list is rejected before any query is made.
            val productIds: List<String> = request.productIds.requireNotEmptyList { "No valid productIds provided" }
            val prices = kioskPurchasesManager.queryProductDetails(productIds)
            // The response follows the order of the returned map's values, and the map keys are
            // not used. The currency code fills both currency and priceCurrencyCode.
            val priceResponses: List<ProductPriceDto> = prices.values.map { prices ->
                ProductPriceDto(
                    productId = prices.productId,
                    amount = prices.price,
                    currency = prices.currencyCode,
                    priceDetails = PriceDetailsDto(
                        formattedPrice = prices.formattedPrice,
                        priceCurrencyCode = prices.currencyCode
                    )
                )
            }
            PricesResponse(priceResponses)
        }
    }

    /**
     * Get the subscription codes.
     *
     * @param callbackId the callback to be called
     */
    @JavascriptInterface
    public fun getSubscriptionCodes(callbackId: String) {
        scope.launchAnyCallback(callbackId) {
            // Codes are sorted newest first by time; for example, entries with times 5 and 9
            // return the code with time 9 first.
            val codes: List<String> = subscriptionCodesManager.getSubscriptionCodes()
                .sortedByDescending { it.time }
                .map { it.code }
            // Create response
            SubscriptionCodesResponse(codes)
        }
    }

    /**
     * Purchase the given product.
     *
     * @param callbackId the callback to be called
     * @param json the [PurchaseRequest] as json string
     */
    @JavascriptInterface
    public fun purchase(callbackId: String, json: String?) {
        scope.launchAnyCallback(callbackId) {
            val request: PurchaseRequest = json.parseAs<PurchaseRequest>().requirePayload()
            val productId = request.productId.requireNonBlank { "No productId provided" }
            // consumeOptions is optional, but when it is present its contentIds list must not be
            // empty.
            val consumeOptions = if (request.consumeOptions != null) {
                ConsumeOptions(
                    contentIds = request.consumeOptions.contentIds.requireNotEmptyList { "No contentIds provided" }
                )
            } else {
                null
            }
            // The WebView's context must be an Activity, because the billing flow is launched from
            // it; any other context makes the cast throw.
            val activity = webView.context as Activity
            // A successful purchase keeps only its orderId and purchaseToken in the response.
            kioskPurchasesManager.purchase(activity, productId, consumeOptions)
                .map { result ->
                    PurchaseResponse(
                        orderId = result.orderId,
                        purchaseToken = result.purchaseToken
                    )
                }
                .mapError {
                    // Billing errors are translated here, so the thrown exception carries one of
                    // the codes from toJavascriptApiException.
                    it.toJavascriptApiException()
                }
                .getOrThrow()
        }
    }

    /**
     * Removes the given subscription code if existing.
     *
     * @param callbackId the callback to be called
     * @param json the [RemoveSubscriptionCodeRequest] as json string
     */
    @JavascriptInterface
    public fun removeSubscriptionCode(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val request: RemoveSubscriptionCodeRequest = json.parseAs<RemoveSubscriptionCodeRequest>().requirePayload()
            // The code is uppercased the same way as when adding, so removing "abc" matches a
            // stored "ABC".
            val code = request.code?.uppercase().requireNonBlank { "No valid code provided" }
            val result = subscriptionCodesManager.removeSubscriptionCodes(setOf(code))
                .mapError { error ->
                    when (error.cause) {
                        is UnknownHostException -> {
                            JavascriptApiException("NETWORK", error.message, error)
                        }
                        else -> {
                            JavascriptApiException("UNKNOWN", error.message, error)
                        }
                    }
                }
                .getOrThrow()
            when {
                // Only unknown codes raise an error, here without a message; any other outcome
                // completes with no value.
                result.unknownCodes.contains(code) -> throw JavascriptApiException("UNKNOWN_CODE")
            }
        }
    }

    /**
     * Remove the given subscription codes.
     *
     * @param callbackId the callback to be called
     * @param codes the codes to remove
     */
    @JavascriptInterface
    public fun removeSubscriptionCodes(callbackId: String, codes: Array<String>) {
        // This uses the same string-callback pattern as addSubscriptionCodes, and the codes are
        // sent without uppercasing.
        scope.launchStringCallback(callbackId) {
            val result = subscriptionCodesManager.removeSubscriptionCodes(codes.toSet())
                .mapError { error ->
                    when (error.cause) {
                        is UnknownHostException -> {
                            JavascriptApiException("NETWORK", error.message, error)
                        }
                        else -> {
                            JavascriptApiException("UNKNOWN", error.message, error)
                        }
                    }
                }
                .getOrThrow()
            // Removal reuses AddSubscriptionCodesResponse; success means at least one code was
            // removed.
            val response = if (result.removedCodes.isNotEmpty()) {
                AddSubscriptionCodesResponse(isSuccessful = true)
            } else {
                AddSubscriptionCodesResponse(isSuccessful = false, error = "UNKNOWN")
            }
            gson.toJson(response)
        }
    }

    /**
     * Start the subscription flow with the given product ID and replacement information
     *
     * @param callbackId the callback to be called
     * @param json the [SubscribeRequest] as json string
     */
    @JavascriptInterface
    public fun subscribe(callbackId: String, json: String?) {
        scope.launchAnyCallback(callbackId) {
            val request: SubscribeRequest = json.parseAs<SubscribeRequest>().requirePayload()
            val productId = request.productId.requireNonBlank { "No valid productId provided" }

            // Require either both or neither fields
            if (request.changeSubscription != null) {
                // require throws IllegalArgumentException when changeSubscription is present but
                // incomplete; for example, oldProductId "" with a proration mode still fails.
                require(
                    !request.changeSubscription.oldProductId.isNullOrBlank() &&
                            request.changeSubscription.prorationMode != null
                ) { "Both oldProductId and prorationMode are required" }
            }

            val activity = webView.context as Activity
            // Without changeSubscription, both old-product arguments are null. A null result gives
            // a response whose orderId falls back to productId and whose purchaseToken is null.
            kioskPurchasesManager.changeSubscription(
                activity = activity,
                productId = productId,
                oldProductId = request.changeSubscription?.oldProductId,
                prorationMode = request.changeSubscription?.prorationMode
            )
                .map { result ->
                    PurchaseResponse(
                        orderId = result?.orderId ?: productId,
                        purchaseToken = result?.purchaseToken
                    )
                }
                .mapError {
                    // Errors go through the same billing mapping as purchase.
                    it.toJavascriptApiException()
                }
                .getOrThrow()
        }
    }

    /**
     * The companion object extends KLogging (imported as Logger), which gives the class a logger.
     */
    public companion object : Logger()
}
