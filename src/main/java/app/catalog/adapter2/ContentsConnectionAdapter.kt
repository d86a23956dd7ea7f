/*
 * Reads and writes the catalog object of IssueSyncQuery, whose one required field,
 * contentsConnection, is delegated to TypenameFragmentAdapter2 wrapped in obj(true).
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentsConnectionAdapter : Adapter<IssueSyncQuery.Catalog> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "contentsConnection",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssueSyncQuery.Catalog {
        // Left null if the key never appears; the !! when building IssueSyncQuery.Catalog then
        // throws NullPointerException.
        var contentsConnection: IssueSyncQuery.ContentsConnection? = null

        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                // Buffering through obj(true) lets the nested adapter rewind within
                // contentsConnection.
                0 -> contentsConnection = TypenameFragmentAdapter2.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return IssueSyncQuery.Catalog(
            contentsConnection = contentsConnection!!,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: IssueSyncQuery.Catalog
    ) {
        writer.name("contentsConnection")
        // The write side uses the same obj(true) wrapper, which keeps reading and writing
        // symmetric.
        TypenameFragmentAdapter2.obj(true).toJson(writer, customScalarAdapters, value.contentsConnection)
    }
}
