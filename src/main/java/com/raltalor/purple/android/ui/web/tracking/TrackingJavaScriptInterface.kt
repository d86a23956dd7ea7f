/*
 * Bridges tracking calls from JavaScript in a WebView to TrackingManager. Each exposed method
 * takes a callback id and a JSON string, and runs its body inside scope.launchCallback keyed by
 * that id. The body parses the string into a typed params object, checks the required fields,
 * builds an event where needed, and makes one manager call. Checks that fail throw
 * IllegalArgumentException inside that block, so no manager call is made for them. The nested
 * event classes only pass the key and purchase fields to their base types.
 */
package com.raltalor.purple.android.ui.web.tracking

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import analytics.events.TrackingEvent
import mu.KLogging as Logging
import app.analytics.params.SetUserAttributeParams
import app.analytics.params.TrackActionParams
import app.analytics.params.TrackPurchaseParams
import app.analytics.params.TrackViewParams
import app.analytics.params.TrackingDebugParams
import purchases.PurchaseEventBase
import views.ViewEventBase

/**
 * A JavaScript interface for tracking purposes.
 */
class TrackingJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val trackingManager: TrackingManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Turns tracking on or off from the params' logging field; params that are null or don't parse
     * throw before setEnabled runs.
     */
    @JavascriptInterface
    fun debug(callbackId: String, params: String?) {
        // The callback id passed to launchCallback ties the block's outcome to the JavaScript
        // caller; scope and launchCallback come from BaseJavaScriptInterface.
        scope.launchCallback(callbackId) {
            val jsonParams = params.parseAs<TrackingDebugParams>()
                ?: throw IllegalArgumentException("No valid params provided")
            trackingManager.setEnabled(jsonParams.logging)
        }
    }

    @JavascriptInterface
    fun setUserAttribute(callbackId: String, params: String?) {
        scope.launchCallback(callbackId) {
            val jsonParams = params.parseAs<SetUserAttributeParams>()
                ?: throw IllegalArgumentException("No valid params provided")

            // The key goes through requireNonBlank before any branching, so every manager call
            // below gets the checked key.
            val attributeKey = jsonParams.key.requireNonBlank { "No valid key provided" }
            val stringValue = jsonParams.stringValue
            val booleanValue = jsonParams.booleanValue

            // Which of the two nullable values is set decides the call. With
            // {"key":"k","stringValue":"a"}, setAttribute("k","a") runs. With only booleanValue
            // true, setFlag("k",true) runs. If both are set, the call throws. If neither is set,
            // disableService("k") runs.
            when {
                // matching only single, setting as string attribute
                stringValue != null && booleanValue == null -> {
                    trackingManager.setAttribute(attributeKey, stringValue)
                }
                // matching only single, setting as flag
                stringValue == null && booleanValue != null -> {
                    trackingManager.setFlag(attributeKey, booleanValue)
                }
                // matching both, exception
                stringValue != null && booleanValue != null -> {
                    throw IllegalArgumentException("Non-null values provided for both stringValue and booleanValue. Only one can be non-null.")
                }
                // matching none, disabling
                else -> {
                    trackingManager.disableService(attributeKey)
                }
            }
        }
    }

    @JavascriptInterface
    fun trackAction(callbackId: String, params: String?) {
        scope.launchCallback(callbackId) {
            val jsonParams = params.parseAs<TrackActionParams>()
                ?: throw IllegalArgumentException("No valid params provided")
            val key = jsonParams.key.requireNonBlank { "No valid key provided" }
            val optionalParams = jsonParams.optionalParams ?: emptyMap()
            val actionEvent = ActionEvent(key)
            // Keys are uppercased and null values become empty strings, so {"screen":null} is
            // added as SCREEN with "". Keys "a" and "A" both turn into "A" and are both passed, in
            // map iteration order.
            optionalParams.forEach { (k, v) ->
                actionEvent.addOptionalParameter(k.uppercase(), v ?: "")
            }
            trackingManager.trackAction(actionEvent)
        }
    }

    @JavascriptInterface
    fun trackPurchase(callbackId: String, params: String?) {
        scope.launchCallback(callbackId) {
            val jsonParams = params.parseAs<TrackPurchaseParams>()
                ?: throw IllegalArgumentException("No valid params provided")
            val key = jsonParams.key.requireNonBlank { "No valid key provided" }
            val productId = jsonParams.productId.requireNonBlank { "No valid productId provided" }
            // Price is the only required field that is checked for null rather than blank; it is
            // then turned into a Double for PurchaseEvent.
            val price = jsonParams.price.requireNonNull { "No valid price provided" }.toDouble()
            val currencyCode =
                jsonParams.currencyCode.requireNonBlank { "No valid currencyCode provided" }
            // The transaction id is optional; when it is missing, an empty string is passed
            // instead of failing the call.
            val transactionId = jsonParams.transactionId ?: ""
            val optionalParams = jsonParams.optionalParams ?: emptyMap()
            val purchaseEvent =
                PurchaseEvent(
                    eventKey = key,
                    productId = productId,
                    transactionId = transactionId,
                    price = price,
                    currencyCode = currencyCode
                )
            optionalParams.forEach { (k, v) ->
                purchaseEvent.addOptionalParameter(k.uppercase(), v ?: "")
            }
            trackingManager.trackPurchase(purchaseEvent)
        }
    }

    @JavascriptInterface
    fun trackView(callbackId: String, params: String?) {
        scope.launchCallback(callbackId) {
            val jsonParams = params.parseAs<TrackViewParams>()
                ?: throw IllegalArgumentException("No valid params provided: '$params'")
            val key = jsonParams.key.requireNonBlank { "No valid key provided" }
            val optionalParams = jsonParams.optionalParams ?: emptyMap()
            val viewEvent = ViewEvent(key)
            // Values here are passed on as they are, with no empty-string replacement, unlike in
            // trackAction and trackPurchase; keys are still uppercased.
            optionalParams.forEach { (k, v) ->
                viewEvent.addOptionalParameter(k.uppercase(), v)
            }
            trackingManager.trackView(viewEvent)
        }
    }

    /**
     * A [TrackingEvent] for actions.
     */
    class ActionEvent(eventKey: String) : TrackingEvent(eventKey)

    /**
     * A [PurchaseEventBase] for e-commerce events.
     */
    class PurchaseEvent(
        eventKey: String,
        productId: String,
        transactionId: String,
        price: Double,
        currencyCode: String
    ) : PurchaseEventBase(eventKey, productId, transactionId, price, currencyCode)

    /**
     * A [ViewEventBase] for view events.
     */
    class ViewEvent(eventKey: String) : ViewEventBase(eventKey)

    /**
     * The companion object extends KLogging, imported as Logging, which gives the class a shared
     * logger.
     */
    companion object : Logging()
}
