/*
 * Purchase events carry the product, transaction, price and currency for tracking.
 * PurchaseEventBase takes these as constructor properties and passes only eventKey on to
 * BaseTrackingEvent.
 */
package purchases

import com.raltalor.purple.android.tracking.BaseTrackingEvent
import com.raltalor.purple.android.tracking.TrackableEvent

/**
 * A purchase handed to the tracking services.
 */
interface PurchaseEvent : TrackableEvent {
    val productId: String
    val transactionId: String
    val price: Double
    val currencyCode: String
}

/**
 * Base of the purchase events.
 */
abstract class PurchaseEventBase(
    eventKey: String,
    override val productId: String,
    override val transactionId: String,
    override val price: Double,
    override val currencyCode: String
) : BaseTrackingEvent(eventKey), PurchaseEvent
