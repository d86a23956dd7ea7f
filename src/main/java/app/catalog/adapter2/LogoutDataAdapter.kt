/*
 * Reads and writes the data of a logout mutation response: one Boolean field named logout.
 * fromJson scans the object's names, keeps the value matched at index 0 and builds
 * LogoutMutation.Data2 from it; toJson writes the same single field back.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.LogoutMutation

object LogoutDataAdapter : Adapter<LogoutMutation.Data2> {
    private val RESPONSE_NAMES = listOf("logout")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LogoutMutation.Data2 {
        var logout: Boolean? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // BooleanAdapter is the non-nullable form, so the value is expected to be a JSON
                // boolean.
                0 -> logout = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response without logout leaves the variable null, and !! throws.
        return LogoutMutation.Data2(
            logout = logout!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LogoutMutation.Data2) {
        writer.name("logout")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.logout)
    }
}
