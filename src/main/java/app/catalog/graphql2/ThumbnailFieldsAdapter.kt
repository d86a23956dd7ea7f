/*
 * Converts a thumbnail object with kind, url and a properties array to and from ThumbnailFields.
 * fromJson accepts the three keys in any order and requires all of them. toJson writes them back
 * as kind, url and properties.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ThumbnailFieldsAdapter : Adapter<ThumbnailFields> {
    private val RESPONSE_NAMES: List<String> = listOf("kind", "url", "properties")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ThumbnailFields {
        var kind: String? = null
        var url: String? = null
        var properties: List<ThumbnailFields.Property>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> kind = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers each array element so that its adapter can rewind over it, and
                // list() reads the whole JSON array, so an empty array gives an empty list.
                2 -> properties = TypenameFragmentAdapter2.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // For example, {kind:"a", url:"u", properties:[]} yields an empty properties list, while a
        // missing url throws NullPointerException at url!!.
        return ThumbnailFields(kind = kind!!, url = url!!, properties = properties!!)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ThumbnailFields) {
        writer.name("kind")
        StringAdapter.toJson(writer, customScalarAdapters, value.kind)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("properties")
        TypenameFragmentAdapter2.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    }
}
