/*
 * Reads and writes the top-level data of AppSettingsQuery: one catalog field, delegated to
 * AppSettingsAdapter through obj() without buffering. It is the outer layer over
 * AppSettingsAdapter, which in turn handles appSettingsConnection.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AppSettingsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AppSettingsCatalogAdapter : Adapter<AppSettingsQuery.Data2> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "catalog",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): AppSettingsQuery.Data2 {
        var catalog: AppSettingsQuery.Catalog? = null

        // Loops until selectName returns anything but 0; a missing catalog key leaves catalog null
        // and makes the !! below throw.
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> catalog = AppSettingsAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AppSettingsQuery.Data2(
            catalog = catalog!!,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: AppSettingsQuery.Data2
    ) {
        // Writes only the name and value; the obj() wrapper opens and closes the nested object
        // itself.
        writer.name("catalog")
        AppSettingsAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
