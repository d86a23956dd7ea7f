/*
 * Builds the compiled selection tree for the googlePlayReceipts field. The field takes the
 * receipts and consumeOptions variables along with appInfo, authorization and deviceInfo. It reads
 * back hasErrors plus a list of per-receipt results, each with a purchaseTokenHash and a success
 * flag. The lists are declared from the leaves up because each initializer reads the list declared
 * before it.
 */
package app.catalog.graphql

import app.catalog.query.BooleanTypes
import app.catalog.query.GooglePlayReceiptsResultTypes
import app.catalog.query.StringType
import app.catalog.query.ValidatedGooglePlayReceiptType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object GooglePlayReceiptsSelections {
    /**
     * Alias for the boolean type used by both success and hasErrors.
     */
    private val booleanType = BooleanTypes

    private val receiptFields = buildList {
        // purchaseTokenHash is the only string selected here; every other field in this object is
        // a boolean.
        add(
            CompiledField.Builder("purchaseTokenHash", StringType.type.notNull())
                .build()
        )
        add(
            CompiledField.Builder("success", booleanType.type.notNull())
                .build()
        )
    }

    private val receiptsFields = buildList {
        add(
            CompiledField.Builder("hasErrors", booleanType.type.notNull())
                .build()
        )
        // A non-null list of non-null entries: each result object must be present and is read
        // through receiptFields. An empty list still parses.
        add(
            CompiledField.Builder("receipts", ValidatedGooglePlayReceiptType.type.notNull().list().notNull())
                .selections(receiptFields)
                .build()
        )
    }

    private val googlePlayReceiptsFields = buildList {
        add(
            CompiledField.Builder("googlePlayReceipts", GooglePlayReceiptsResultTypes.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                        CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                        CompiledArgument.Builder("consumeOptions", CompiledVariable("consumeOptions")).build(),
                        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                        CompiledArgument.Builder("receipts", CompiledVariable("receipts")).build(),
                    )
                )
                .selections(receiptsFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = googlePlayReceiptsFields
}
