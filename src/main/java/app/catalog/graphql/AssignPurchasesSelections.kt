/*
 * Describes the selection tree for the assignLocalPurchases field. The field takes four operation
 * variables: accountAccessToken, appInfo, assignmentMode and deviceInfo. It reads back a flat
 * result of a required success flag plus an optional errorCode and errorMessage. resultFields is
 * declared first because assignLocalPurchasesFields reads it during object initialization.
 */
package app.catalog.graphql

import app.catalog.query.AssignLocalPurchasesResultType
import app.catalog.query.BooleanTypes
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError

object AssignPurchasesSelections {
    private val resultFields = buildList {
        add(
            CompiledField.Builder("success", BooleanTypes.type.notNull())
                .build()
        )
        // errorCode and errorMessage lack notNull, so the parsed result accepts null for them,
        // unlike success.
        add(
            CompiledField.Builder("errorCode", AssignLocalPurchasesError.type)
                .build()
        )
        add(
            CompiledField.Builder("errorMessage", StringType.type)
                .build()
        )
    }

    private val assignLocalPurchasesFields = buildList {
        // Each argument takes its value from the operation variable of the same name when the
        // field is resolved.
        add(
            CompiledField.Builder("assignLocalPurchases", AssignLocalPurchasesResultType.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("accountAccessToken", CompiledVariable("accountAccessToken")).build(),
                        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                        CompiledArgument.Builder("assignmentMode", CompiledVariable("assignmentMode")).build(),
                        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                    )
                )
                .selections(resultFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = assignLocalPurchasesFields
}
