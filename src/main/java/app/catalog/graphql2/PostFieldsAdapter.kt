/*
 * Converts the content match fragment fields (an id, a content type and an optional post type)
 * between JSON and ContentMatchFields. It reads them from whatever object the reader is positioned
 * in and writes them without opening an object. This lets callers such as PostNodeAdapter merge
 * these fields with their own.
 */
package app.catalog.graphql2

import app.catalog.adapter.ContentTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.ContentType

object PostFieldsAdapter : Adapter<ContentMatchFields> {
    private val FIELD_NAMES = listOf(
        "id",
        "contentType",
        "postType",
    )

    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentMatchFields {
        var id: String? = null
        var contentType: ContentType? = null
        var postType: String? = null

        while (true) {
            when (jsonReader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(jsonReader, customScalarAdapters)
                // The content type is decoded through ContentTypeAdapter rather than one of the
                // built-in scalar adapters.
                1 -> contentType = ContentTypeAdapter.fromJson(jsonReader, customScalarAdapters)
                2 -> postType = NullableStringAdapter.fromJson(jsonReader, customScalarAdapters)
                else -> break
            }
        }

        // id and contentType are required and throw at !! when missing; postType stays null when
        // it is absent or null.
        return ContentMatchFields(
            id = id!!,
            contentType = contentType!!,
            postType = postType
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentMatchFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("contentType")
        ContentTypeAdapter.toJson(writer, customScalarAdapters, value.contentType)

        writer.name("postType")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.postType)
    }
}
