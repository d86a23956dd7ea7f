/*
 * Reads and writes the object that holds the publications array, converting each array element
 * with IdConnectionAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationsAdapter : Adapter<PublicationProducts> {

    private val RESPONSE_NAMES: List<String> = listOf("publications")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProducts {
        var publications: List<PublicationProducts.Publication>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() makes IdConnectionAdapter handle one JSON object with its own begin and
                // end, and list() repeats that over a JSON array, giving one
                // PublicationProducts.Publication per element.
                0 -> publications = IdConnectionAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response without publications throws NullPointerException here; an empty array gives
        // an empty list.
        return PublicationProducts(
            publications = publications!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProducts) {
        writer.name("publications")
        IdConnectionAdapter.obj().list().toJson(writer, customScalarAdapters, value.publications)
    }
}
