package app.billing

import app.catalog.model.toPresentOptional
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType
import app.catalog.query.GooglePlayReceipt
import store.PurchaseReceipt

/**
 * Wraps the content IDs for the catalog query and attaches the given transaction ID.
 */
fun ConsumeOptions.toConsumeRequest(transactionId: String): app.catalog.query.ConsumeOptions {
    return app.catalog.query.ConsumeOptions(
        contentIds = contentIds.toPresentOptional(),
        transactionId = transactionId
    )
}

/**
 * The when is exhaustive over both purchase types, so adding a purchase type makes this fail to
 * compile until it is mapped.
 */
fun PurchaseType.toLibraryPurchaseType(): com.raltalor.purple.android.catalog.type.PurchaseType {
    return when (this) {
        PurchaseType.SINGLE_PURCHASE -> com.raltalor.purple.android.catalog.type.PurchaseType.SINGLE
        PurchaseType.SUBSCRIPTION -> com.raltalor.purple.android.catalog.type.PurchaseType.SUBSCRIPTION
    }
}

/**
 * Creates a [GooglePlayReceipt] including the original [packageName] and forwards all other fields from the [PurchaseReceipt].
 */
fun PurchaseReceipt.toPurchaseRequest(

    packageName: String
) : GooglePlayReceipt {
    // The package name and the purchase token go into the receipt's fields of those names.
    return GooglePlayReceipt(
        packageName = packageName,
        productId = productId,
        purchaseToken = purchaseToken,
        purchaseType = purchaseType.toLibraryPurchaseType()
    )
}
