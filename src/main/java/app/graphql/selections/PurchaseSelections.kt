/*
 * Selects a content item's purchase data: a non-null purchased flag and purchasedBy, a non-null
 * list of non-null PurchaseOption enum values.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.PurchaseOption

import app.catalog.query.ContentPurchaseDataType
import app.catalog.query.BooleanTypes

internal object PurchaseSelections {
    private val purchaseFields = listOf(
        CompiledField.Builder("purchased", BooleanTypes.type.notNull()).build(),
        CompiledField.Builder("purchasedBy", PurchaseOption.type.notNull().list().notNull()).build(),
    )
    /**
     * purchaseData itself is declared non-null here, so the response for each item is expected to
     * carry this object.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            "purchaseData",
            ContentPurchaseDataType.type.notNull(),
        ).selections(purchaseFields).build(),
    )
}
