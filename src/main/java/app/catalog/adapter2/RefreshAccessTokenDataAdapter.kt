/*
 * Reads and writes the data of RefreshAccessTokenMutation, one object field named
 * refreshAccessToken. The object itself is parsed and written by TypedCatalogItemAdapter under
 * obj(true), the buffered wrapper that reads the whole object into memory first; this adapter only
 * matches the field name and checks that it was present.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.RefreshAccessTokenMutation

object RefreshAccessTokenDataAdapter : Adapter<RefreshAccessTokenMutation.Data2> {
    private val RESPONSE_NAMES = listOf("refreshAccessToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RefreshAccessTokenMutation.Data2 {
        var refreshAccessToken: RefreshAccessTokenMutation.RefreshAccessToken? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Only index 0 is matched; anything else ends the scan.
                0 -> refreshAccessToken = TypedCatalogItemAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The !! throws NullPointerException if refreshAccessToken never appeared in the response.
        return RefreshAccessTokenMutation.Data2(
            refreshAccessToken = refreshAccessToken!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RefreshAccessTokenMutation.Data2) {
        writer.name("refreshAccessToken")
        TypedCatalogItemAdapter.obj(true).toJson(writer, customScalarAdapters, value.refreshAccessToken)
    }
}
