/*
 * Converts TaxonomySummaryFields to and from Apollo JSON. It handles id, internalId, name, type,
 * parentId, properties and seoMetadata, but not the description or thumbnails that ContentsInfo
 * reads. fromJson collects the fields by name in any order and then builds the object. toJson
 * writes the seven fields in RESPONSE_NAMES order into an object the caller has opened.
 */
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

object ItemDataAdapter : Adapter<TaxonomySummaryFields> {
  /**
   * Each index in this list is a when branch number below; the two must change together.
   */
  private val RESPONSE_NAMES = listOf("id", "internalId", "name", "type", "parentId", "properties", "seoMetadata")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomySummaryFields {
    var id: String? = null
    var internalId: String? = null
    var name: String? = null
    var type: String? = null
    var parentId: String? = null
    var properties: List<TaxonomySummaryFields.Property>? = null
    var seoMetadata: List<TaxonomySummaryFields.SeoMetadatum>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> internalId = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        3 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
        // parentId is the only optional string; a JSON null and a missing key both leave it null.
        4 -> parentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // properties elements go through ProductPropertyNodeAdapter and seoMetadata elements
        // through BlockWrapperAdapter, each as a buffered object. Only seoMetadata may be null as
        // a whole.
        5 -> properties = ProductPropertyNodeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        6 -> seoMetadata = BlockWrapperAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // For example, a response without properties fails at properties!! with a
    // NullPointerException. One without seoMetadata still builds, with seoMetadata null.
    return TaxonomySummaryFields(
      id = id!!,
      internalId = internalId!!,
      name = name!!,
      type = type!!,
      parentId = parentId,
      properties = properties!!,
      seoMetadata = seoMetadata
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TaxonomySummaryFields
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("internalId")
    StringAdapter.toJson(writer, customScalarAdapters, value.internalId)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("type")
    StringAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("parentId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentId)
    writer.name("properties")
    ProductPropertyNodeAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    writer.name("seoMetadata")
    BlockWrapperAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.seoMetadata)
  }
}
