/*
 * Parses the OnAppAvailable model of AppStatusQuery in two passes over one JSON object. The first
 * pass reads __typename, and after rewind the second reads the fragment fields through
 * ConfigAdapter. Writing mirrors this by emitting __typename and then ConfigAdapter's fields in
 * the same object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.catalog.graphql2.ConfigAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

class TypedResultAdapter private constructor() : Adapter<AppStatusQuery.OnAppAvailable> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery.OnAppAvailable {
        var typename: String? = null
        while (true) {
            // The first pass looks only for __typename and stops when selectName finds no further
            // match.
            when (reader.selectName(typenameFieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // the fragment fields are read from the same object again
        reader.rewind()
        // Relies on the rewind above so that the fragment read starts at the object's beginning.
        val appAvailableFields = ConfigAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename leaves typename null, so !! throws NullPointerException.
        return AppStatusQuery.OnAppAvailable(
            typename!!, 
            appAvailableFields = appAvailableFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery.OnAppAvailable) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ConfigAdapter.toJson(writer, customScalarAdapters, value.appAvailableFields)
    }

    companion object {
        @JvmField
        val instance = TypedResultAdapter()

        private val typenameFieldNames = listOf("__typename")
    }
}
