/*
 * Reads and writes the catalog object of AppSettingsQuery, whose single field
 * appSettingsConnection is handed to TypenameFragmentAdapter wrapped by obj(true).
 * AppSettingsCatalogAdapter calls this adapter for the catalog key, so the adapters nest the same
 * way the response does.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AppSettingsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AppSettingsAdapter : Adapter<AppSettingsQuery.Catalog> {
    private val RESPONSE_KEYS = listOf(
        // 0
        "appSettingsConnection",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): AppSettingsQuery.Catalog {
        // Stays null until the key is selected, and any selectName result other than 0 ends the
        // loop; if the object lacks appSettingsConnection, the !! below throws
        // NullPointerException.
        var appSettingsConnection: AppSettingsQuery.AppSettingsConnection? = null

        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                // obj(true) buffers the nested object, so an inner adapter that rewinds, as
                // ContentsTypeAdapter does, can read it a second time.
                0 -> appSettingsConnection = TypenameFragmentAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return AppSettingsQuery.Catalog(
            appSettingsConnection = appSettingsConnection!!,
        )
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: AppSettingsQuery.Catalog
    ) {
        writer.name("appSettingsConnection")
        TypenameFragmentAdapter.obj(true).toJson(writer, customScalarAdapters, value.appSettingsConnection)
    }
}
