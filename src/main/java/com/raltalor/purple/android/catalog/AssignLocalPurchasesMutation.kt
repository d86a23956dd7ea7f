/*
 * Defines the Apollo mutation that assigns local purchases to the account behind
 * accountAccessToken, under the chosen assignment mode. Apollo sends document with variables
 * written by serializeVariables and parses the reply through adapter into Data2, whose payload
 * reports success plus an optional error code and message.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.AssignLocalPurchasesDataAdapter
import app.catalog.adapter2.AssignmentInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder
import app.catalog.graphql.AssignPurchasesSelections

public data class AssignLocalPurchasesMutation(
    public val appInfo: AppInfo,
    public val deviceInfo: DeviceInfo,
    public val accountAccessToken: String,
    public val assignmentMode: AssignmentMode,
) : Mutation<AssignLocalPurchasesMutation.Data2> {
    public data class Data2(
        public val assignLocalPurchases: AssignLocalPurchases,
    ) : Mutation.Data

    /**
     * success is non-null while errorCode and errorMessage are nullable, so callers branch on
     * success first and treat both error fields as possibly null.
     */
    public data class AssignLocalPurchases(
        public val success: Boolean,
        public val errorCode: AssignLocalPurchasesError?,
        public val errorMessage: String?,
    )

    public companion object {
        /**
         * All four variables are declared non-null (!), so each constructor property must be sent;
         * the selection asks only for the three fields of AssignLocalPurchases.
         */
        public val document: String
        get() =
        "mutation AssignLocalPurchases(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$accountAccessToken: String!, \$assignmentMode: AssignmentMode!) { assignLocalPurchases(appInfo: \$appInfo, deviceInfo: \$deviceInfo, accountAccessToken: \$accountAccessToken, assignmentMode: \$assignmentMode) { success errorCode errorMessage } }"
      }

    override fun name(): String = "AssignLocalPurchases"

    /**
     * Fixed operation id kept apart from document; changing the mutation text does not update it.
     */
    override fun id(): String = "6a5a55f027cbc7af2e001547e464fe0079e77cac0dd904717dfff45eed4a708e"

    override fun document(): String = document

    override fun adapter(): Adapter<Data2> =
        AssignLocalPurchasesDataAdapter.obj()

    override fun serializeVariables(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters) {
        // Hands over the whole mutation, so its four properties supply the $appInfo, $deviceInfo,
        // $accountAccessToken and $assignmentMode variables.
        AssignmentInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * The root "data" field uses MutationHolder.type with AssignPurchasesSelections, which must
     * list the same fields as document.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", MutationHolder.type)
            .selections(AssignPurchasesSelections.selections)
            .build()
}
