/*
 * Reads and writes the Data2 object of VerifyTokenMutation, whose only field, verify, is handled
 * by TypedFragmentAdapter wrapped as a buffered object adapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.VerifyTokenMutation
import com.apollographql.apollo3.api.json.JsonWriter

object VerifyFieldAdapter : Adapter<VerifyTokenMutation.Data2> {

    private val RESPONSE_NAMES = listOf("verify")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyTokenMutation.Data2 {
        var verify: VerifyTokenMutation.Verify? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) asks for a buffered object adapter, which reads the whole verify
                // object first so the inner adapter can rewind within it. A missing verify field
                // makes the !! below throw.
                0 -> verify = TypedFragmentAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return VerifyTokenMutation.Data2(
            verify = verify!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VerifyTokenMutation.Data2) {
        writer.name("verify")
        // The same buffered wrapper is used for writing, so verify is emitted as a nested object
        // after its name.
        TypedFragmentAdapter.obj(true).toJson(writer, customScalarAdapters, value.verify)
    }
}
