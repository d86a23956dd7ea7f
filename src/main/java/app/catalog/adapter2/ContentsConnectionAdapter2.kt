/*
 * Reads and writes the catalog object of LocalIssueDetailsQuery. Its only field,
 * contentsConnection, is handed to ContentRefAdapter in both directions. The constructor is
 * private, so the companion's instance is the single shared adapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

class ContentsConnectionAdapter2 private constructor() : Adapter<LocalIssueDetailsQuery.Catalog> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.Catalog {
        var contentsConnection: LocalIssueDetailsQuery.ContentsConnection? = null
        while (true) {
            // Loops until selectName stops matching. Index 0 is contentsConnection, and a repeated
            // key overwrites the value read earlier.
            when (reader.selectName(contentsConnectionFieldNames)) {
                0 -> contentsConnection = ContentRefAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If the key never appeared, the variable is still null and !! throws
        // NullPointerException.
        return LocalIssueDetailsQuery.Catalog(
            contentsConnection = contentsConnection!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Catalog) {
        // Writes only the name/value pair, with no beginObject or endObject here.
        writer.name("contentsConnection")
        ContentRefAdapter.obj(true).toJson(writer, customScalarAdapters, value.contentsConnection)
    }

    companion object {
        @JvmField
        val instance = ContentsConnectionAdapter2()

        private val contentsConnectionFieldNames = listOf("contentsConnection")
    }
}
