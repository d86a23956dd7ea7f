package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Converts TaxonomyMetadataFields to and from Apollo JSON. fromJson matches each incoming name
 * against RESPONSE_NAMES in whatever order the fields arrive, and hands lists to element adapters.
 * Required fields are then unwrapped with !!, while optional ones pass through as null. toJson
 * writes all nine fields in a fixed order into an object the caller has opened, including nulls.
 */
object ContentsInfo : Adapter<TaxonomyMetadataFields> {
  /**
   * The position of each name is its branch number in fromJson. Adding or reordering a name means
   * renumbering the when branches to match.
   */
  private val RESPONSE_NAMES = listOf("id", "internalId", "name", "description", "parentId", "thumbnails", "properties", "type", "seoMetadata")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyMetadataFields {
    var id: String? = null
    var internalId: String? = null
    var name: String? = null
    var description: String? = null
    var parentId: String? = null
    var thumbnails: List<TaxonomyMetadataFields.Thumbnail>? = null
    var properties: List<TaxonomyMetadataFields.Property>? = null
    var type: String? = null
    var seoMetadata: List<TaxonomyMetadataFields.SeoMetadatum>? = null
    while (true) {
      // For {"type":"t","id":"a",...}, selectName returns 7 and then 0, so field order in the JSON
      // does not matter. It returns -1 at the end of the object.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> internalId = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        // description and parentId accept a JSON null, and stay null when their keys are absent.
        3 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> parentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // Each list element is read as a buffered object through obj(true).
        5 -> thumbnails = ElementAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        6 -> properties = PropertyHolderItemAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        7 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
        // seoMetadata is the only list that may be a JSON null; nullable() passes that through as
        // null instead of failing.
        8 -> seoMetadata = ContentsInfoSeoMetadatumAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing id, internalId, name, thumbnails, properties or type makes !! throw a
    // NullPointerException. An empty list is accepted.
    return TaxonomyMetadataFields(
      id = id!!,
      internalId = internalId!!,
      name = name!!,
      description = description,
      parentId = parentId,
      thumbnails = thumbnails!!,
      properties = properties!!,
      type = type!!,
      seoMetadata = seoMetadata
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TaxonomyMetadataFields
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("internalId")
    StringAdapter.toJson(writer, customScalarAdapters, value.internalId)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    writer.name("parentId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentId)
    writer.name("thumbnails")
    ElementAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.thumbnails)
    writer.name("properties")
    PropertyHolderItemAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    writer.name("type")
    StringAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("seoMetadata")
    ContentsInfoSeoMetadatumAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.seoMetadata)
  }
}
