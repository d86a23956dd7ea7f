/*
 * Builds a GraphQL mutation that reports a list of Google Play purchase receipts for an app,
 * device and authorization, and reads back a result for each receipt. An Apollo client takes the
 * variables from the constructor values and the operation text from the companion object. It then
 * maps the googlePlayReceipts response onto MutationData, GooglePlayReceipts and Receipt.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.GooglePlayReceiptMutationVariablesAdapter
import app.catalog.adapter2.GooglePlayReceiptsAdapter
import app.catalog.graphql.GooglePlayReceiptsSelections
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.ConsumeOptions
import app.catalog.query.DeviceInfo
import app.catalog.query.GooglePlayReceipt
import app.catalog.query.MutationHolder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The receipts value is sent as the non-null [GooglePlayReceipt!]! variable, so neither the list
 * nor its elements may be null, although nothing here rejects an empty list. consumeOptions is the
 * only optional input.
 */
data class GooglePlayReceiptMutation(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val receipts: List<GooglePlayReceipt>,
    val consumeOptions: Optional<ConsumeOptions> = Optional.Absent
) : Mutation<GooglePlayReceiptMutation.MutationData> {
    /**
     * Result is read by GooglePlayReceiptsAdapter into MutationData.
     */
    override fun adapter(): Adapter<GooglePlayReceiptMutation.MutationData> {
        return GooglePlayReceiptsAdapter.obj()
    }

    /**
     * Variables are written by GooglePlayReceiptMutationVariablesAdapter; an Absent consumeOptions is left out of the
     * variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        GooglePlayReceiptMutationVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun rootField(): CompiledField {
        // Built on MutationHolder.mutationType, so Apollo's cache treats these selections as a
        // mutation root rather than a query root.
        return CompiledField.Builder("data", MutationHolder.mutationType)
            .selections(GooglePlayReceiptsSelections.selections)
            .build()
    }

    override fun id(): String {
        return "37ce51e17c29d3c575347fdcc7c62c6baf1ca747229ac673cbb9924077030680"
    }

    override fun document(): String {
        return GooglePlayReceiptMutationDocument.document
    }

    /**
     * Matches the operation name that follows the mutation keyword in the document.
     */
    override fun name(): String {
        return "GooglePlayReceipt"
    }

    /**
     * A result carries a purchaseTokenHash rather than the purchase token itself.
     */
    data class Receipt(val purchaseTokenHash: String, val success: Boolean)

    data class MutationData(val googlePlayReceipts: GooglePlayReceipts) : Mutation.Data

    /**
     * Each Receipt reports its own success, so a true hasErrors does not by itself tell which
     * receipts failed; check success on each entry of receipts.
     */
    data class GooglePlayReceipts(val hasErrors: Boolean, val receipts: List<Receipt>)

    companion object GooglePlayReceiptMutationDocument {
        val document: String = "mutation GooglePlayReceipt(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$receipts: [GooglePlayReceipt!]!, \$consumeOptions: ConsumeOptions) { googlePlayReceipts(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization, receipts: \$receipts, consumeOptions: \$consumeOptions) { hasErrors receipts { purchaseTokenHash success } } }"
    }
}
