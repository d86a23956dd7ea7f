package app.catalog.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.VerifyTokenMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

/**
 * Reads the typename, then rewinds and reads the entitlement fragment from the same object
 */
object TypedFragmentAdapter : Adapter<VerifyTokenMutation.Verify> {
    /**
     * The field names without fragments
     */
    private val TYPENAME_FIELDS = listOf("__typename")

    /**
     * Leaves the reader positioned after the last field it looked at; the rewind below makes the
     * fragment adapter start again from the first field of the object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyTokenMutation.Verify {
        var __typename: String? = null
        EntitlementFields@while (true) {
            when (reader.selectName(TYPENAME_FIELDS)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@EntitlementFields
            }
        }
        // Without the rewind the fragment adapter would see only the fields after __typename and
        // would miss any that came earlier.
        reader.rewind()

        // second read directly into the target object
        val entitlementFields = app.catalog.graphql2.EntitlementAdapter.fromJson(reader, customScalarAdapters)

        // Throws a NullPointerException when the object carried no __typename field.
        return VerifyTokenMutation.Verify(
            __typename = __typename!!,
            entitlementFields = entitlementFields
        )
    }

    /**
     * Writes no begin or end object itself; the caller must have opened the object, so the
     * fragment fields land beside __typename.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: VerifyTokenMutation.Verify) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // second write directly to the same object
        app.catalog.graphql2.EntitlementAdapter.toJson(writer, customScalarAdapters, value.entitlementFields)
    }
}
