/*
 * Selects two non-null boolean fields on a purchase status object: whether the item is purchased
 * and whether it includes the latest content.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

import app.catalog.query.BooleanTypes

internal object ContentPurchaseStatus {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("includesLatestContent", BooleanTypes.type.notNull()).build(),
        CompiledField.Builder("purchased", BooleanTypes.type.notNull()).build(),
    )
}
