/*
 * Models one GraphQL mutation that sends app details, device details and a list of code strings,
 * and gets back each code with a valid flag. Apollo's runtime writes the variables through
 * serializeVariables. It then sends the document() text, or the operation id, and parses the reply
 * with adapter() into CheckSubscriptionCodesData, which holds SubscriptionCodes, which holds a
 * list of Code. rootField() gives the same selection tree in compiled form for the normalized
 * cache. The hand-written equals and hashCode give operations and results value equality, so equal
 * inputs compare and hash alike.
 */
package com.raltalor.purple.android.catalog

import com.apollographql.apollo3.api.obj
import app.catalog.adapter2.SubscriptionCodesAdapter
import app.catalog.adapter2.SubscriptionCodesInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder
import app.catalog.graphql.SubscriptionCodesSelections

/**
 * Each constructor value is one variable of the operation text in document(); subscriptionCodes is
 * sent as the $subscriptionCodes list, which the server receives under its codes argument.
 */
class CheckSubscriptionCodesMutation(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val subscriptionCodes: List<String>,
) : Mutation<CheckSubscriptionCodesMutation.CheckSubscriptionCodesData> {

    /**
     * obj() turns the field-level adapter into one that reads a whole JSON object, yielding the
     * nested data classes below.
     */
    override fun adapter(): Adapter<CheckSubscriptionCodesData> = SubscriptionCodesAdapter.obj()

    override fun serializeVariables(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Passing value = this hands the whole operation to the adapter, which reads appInfo,
        // deviceInfo and subscriptionCodes from it to build the variables object.
        SubscriptionCodesInputAdapter.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    /**
     * Names the root "data" on the mutation type and takes its fields from
     * SubscriptionCodesSelections rather than by parsing document(), so both describe the same
     * shape and must change together.
     */
    override fun rootField(): CompiledField {
        return CompiledField
            .Builder(
                name = "data",
                type = MutationHolder.mutationType
            )
            .selections(SubscriptionCodesSelections.selections)
            .build()
    }

    /**
     * Fixed operation id that Apollo can send in place of document() when persisted queries are
     * used; keep it in step with the document text.
     */
    override fun id(): String = "5a54bc7e32828aa2ed942bd7ca85286499867b32c751bdc2adee1321d4396ad3"

    override fun document(): String = Companion.document()

    /**
     * List comparison is ordered, so listOf("a", "b") and listOf("b", "a") make unequal operations
     * even though they check the same codes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CheckSubscriptionCodesMutation) {
            return false
        }
        if (appInfo != other.appInfo) {
            return false
        }
        if (deviceInfo != other.deviceInfo) {
            return false
        }
        if (subscriptionCodes != other.subscriptionCodes) {
            return false
        }
        return true
    }

    /**
     * Folds the three fields in declaration order with factor 31, so any two operations that
     * equals() accepts hash the same.
     */
    override fun hashCode(): Int {
        var result = appInfo.hashCode()
        result = 31 * result + deviceInfo.hashCode()
        result = 31 * result + subscriptionCodes.hashCode()
        return result
    }

    override fun name(): String = "CheckSubscriptionCodes"

    override fun toString(): String =
        "CheckSubscriptionCodesMutation(appInfo=$appInfo, deviceInfo=$deviceInfo, subscriptionCodes=$subscriptionCodes)"

    class Code(
        val code: String,
        val valid: Boolean,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Code) {
                return false
            }
            if (code != other.code) {
                return false
            }
            if (valid != other.valid) {
                return false
            }
            return true
        }

        /**
         * Example: Code("A", true) gives 31 * 65 + 1 = 2016, since "A".hashCode() is 65 and true
         * adds 1; Code("A", false) gives 2015.
         */
        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + if (valid) 1 else 0
            return result
        }

        override fun toString(): String = "Code(code=$code, valid=$valid)"
    }

    /**
     * Root of a parsed reply: its subscriptionCodes field holds a codes list with one Code per
     * entry the server returned.
     */
    class CheckSubscriptionCodesData(
        val subscriptionCodes: SubscriptionCodes,
    ) : Mutation.Data {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CheckSubscriptionCodesData) {
                return false
            }
            if (subscriptionCodes != other.subscriptionCodes) {
                return false
            }
            return true
        }

        override fun hashCode(): Int = subscriptionCodes.hashCode()

        override fun toString(): String = "Data(subscriptionCodes=$subscriptionCodes)"
    }

    class SubscriptionCodes(
        val codes: List<Code>,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SubscriptionCodes) {
                return false
            }
            if (codes != other.codes) {
                return false
            }
            return true
        }

        override fun hashCode(): Int = codes.hashCode()

        override fun toString(): String = "SubscriptionCodes(codes=$codes)"
    }

    companion object {

        /**
         * Each \$ is escaped so Kotlin keeps $appInfo and the rest as literal GraphQL variables
         * instead of string templates; the reply selects only code and valid, matching the fields
         * of Code.
         */
        fun document(): String =
            "mutation CheckSubscriptionCodes(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$subscriptionCodes: [String!]!) { subscriptionCodes(appInfo: \$appInfo, deviceInfo: \$deviceInfo, codes: \$subscriptionCodes) { codes { code valid } } }"
    }
}
