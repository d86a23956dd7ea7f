/*
 * Reads and writes the Data2 object of LocalIssueDetailsQuery, whose only field, catalog, is
 * delegated to ContentsConnectionAdapter2.instance wrapped by obj().
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogWrapperAdapter2 : Adapter<LocalIssueDetailsQuery.Data2> {

    private val RESPONSE_NAMES = listOf("catalog")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): LocalIssueDetailsQuery.Data2 {
        var catalog: LocalIssueDetailsQuery.Catalog? = null
        // Index 0 is catalog, and any other selectName result ends the loop. A response without
        // catalog leaves the variable null, and the !! below then throws a NullPointerException.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> catalog = ContentsConnectionAdapter2.instance.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return LocalIssueDetailsQuery.Data2(
            catalog = catalog!!,
        )
    }

    /**
     * Emits only the catalog pair, so the enclosing object must already be open on the writer.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Data2) {
        writer.name("catalog")
        ContentsConnectionAdapter2.instance.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
