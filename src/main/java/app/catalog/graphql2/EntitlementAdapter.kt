/*
 * Decodes a value whose shape depends on its __typename. It first scans the object for the
 * typename. For each of the two inline fragments whose type matches, it rewinds the reader and
 * lets that fragment's adapter read the same object from the start, so the reader must support
 * rewind. toJson writes the typename and then the fields of every fragment that is set, all into
 * one object that the caller has opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import app.catalog.graphql2.EntitlementFields.OnEntitlementUserData
import app.catalog.graphql2.EntitlementFields.OnEntitlementError

object EntitlementAdapter : Adapter<EntitlementFields> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntitlementFields {
        var typename: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Without the typename no fragment can be chosen, so a missing one stops decoding with an
        // IllegalStateException that carries this message.
        check(typename != null) {
            "__typename was not found"
        }
        // Each inline fragment is read only when the typename matches its type
        var onEntitlementError: OnEntitlementError? = null
        // Each check lists a single type, so only a typename of EntitlementError selects this
        // fragment; any other name leaves it null.
        if (possibleTypes("EntitlementError").evaluate(customScalarAdapters.adapterContext.variables(), typename,
                        customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onEntitlementError = EntitlementErrorAdapter.fromJson(reader, customScalarAdapters)
        }
        var onEntitlementUserData: OnEntitlementUserData? = null
        if (possibleTypes("EntitlementUserData").evaluate(customScalarAdapters.adapterContext.variables(), typename,
                        customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            onEntitlementUserData = AuthPayloadAdapter.fromJson(reader, customScalarAdapters)
        }
        return EntitlementFields(__typename = typename, onEntitlementError = onEntitlementError, onEntitlementUserData = onEntitlementUserData)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntitlementFields) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        if (value.onEntitlementError != null) {
            EntitlementErrorAdapter.toJson(writer, customScalarAdapters, value.onEntitlementError)
        }
        // If neither fragment is set, only __typename is written.
        if (value.onEntitlementUserData != null) {
            AuthPayloadAdapter.toJson(writer, customScalarAdapters, value.onEntitlementUserData)
        }
    }
}
