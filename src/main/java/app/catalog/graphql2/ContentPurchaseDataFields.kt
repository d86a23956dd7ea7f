/*
 * Purchase fragment: whether the content is purchased, and the purchase options involved.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.PurchaseOption

data class ContentPurchaseDataFields(
    val purchaseData: PurchaseDataEntry,
) : Fragment.Data {
    data class PurchaseDataEntry(
        val purchased: Boolean,
        val purchasedBy: List<PurchaseOption>,
    )
}
