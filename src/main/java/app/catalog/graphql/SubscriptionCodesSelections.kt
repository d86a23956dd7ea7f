/*
 * Builds the compiled selection tree for the subscriptionCodes field. The field takes appInfo,
 * deviceInfo and a codes argument, and reads back a codes list whose entries each hold a code
 * string and a valid flag. The lists are built from the leaves up in declaration order, since each
 * one reads the one before it.
 */
package app.catalog.graphql

import app.catalog.query.BooleanTypes
import app.catalog.query.StringType
import app.catalog.query.SubscriptionCodeResultTypes
import app.catalog.query.SubscriptionCodesResultTypes
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object SubscriptionCodesSelections {
    private val codeFields = buildList {
        add(
            CompiledField.Builder("code", StringType.type.notNull())
                .build()
        )
        add(
            CompiledField.Builder("valid", BooleanTypes.type.notNull())
                .build()
        )
    }

    private val codesFields = buildList {
        // This is the response field codes, separate from the input argument of the same name
        // below.
        add(
            CompiledField.Builder("codes", SubscriptionCodeResultTypes.type.notNull().list().notNull())
                .selections(codeFields)
                .build()
        )
    }

    private val subscriptionCodesFields = buildList {
        add(
            CompiledField.Builder("subscriptionCodes", SubscriptionCodesResultTypes.type.notNull())
                .arguments(
                    listOf(
                        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                        CompiledArgument.Builder("codes", CompiledVariable("subscriptionCodes")).build(),
                        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                    )
                )
                .selections(codesFields)
                .build()
        )
    }

    val selections: List<CompiledSelection>
        get() = subscriptionCodesFields
}
