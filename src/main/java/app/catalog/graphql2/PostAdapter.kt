/*
 * Converts the post metadata fragment, imported here as DataFragments, between its model and a
 * JSON object of eleven keys. fromJson reads the keys in any order into local variables, each
 * through the adapter for its shape, and then builds the model. postType, bundles, authors and
 * taxonomies are required, and the rest may be null or absent. toJson writes all eleven keys in a
 * fixed order, so nullable fields come out as JSON null rather than being left out.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PostMetadataFields as DataFragments
import app.catalog.graphql2.ItemWrapperAdapter
import app.catalog.graphql2.MenuItemAdapter
import app.catalog.graphql2.ProductAdapter2
import app.catalog.graphql2.ProductTypenameAdapter
import app.catalog.graphql2.ResourceAdapter
import app.catalog.graphql2.TypenameFragmentAdapter5
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PostAdapter : Adapter<DataFragments> {
  /**
   * The position of each name here is the number its when branch matches below, so any reordering
   * or insertion must be mirrored there; for example, "blocks" is index 5.
   */
  private val FIELD_NAMES = listOf("bundleId", "postType", "bundles", "authors", "taxonomies", "blocks", "previewBlocks", "contentHtml", "previewContentHtml", "resources", "previewResources")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DataFragments {
    var bundleId: String? = null
    var postType: String? = null
    var bundles: List<DataFragments.Bundle>? = null
    var authors: List<DataFragments.Author>? = null
    var taxonomies: List<DataFragments.Taxonomy>? = null
    var blocks: List<DataFragments.Block>? = null
    var previewBlocks: List<DataFragments.Block>? = null
    var contentHtml: String? = null
    var previewContentHtml: String? = null
    var resources: List<DataFragments.Resource>? = null
    var previewResources: List<DataFragments.Resource>? = null

    // The loop ends on the first selectName result outside 0 to 10, and a repeated key simply
    // overwrites the value read earlier.
    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        0 -> bundleId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> postType = StringAdapter.fromJson(reader, customScalarAdapters)
        // Each list element is read as its own buffered object through obj(true); these three
        // lists have no nullable() wrapper, so their values are expected to be JSON arrays.
        2 -> bundles = MenuItemAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        3 -> authors = ProductAdapter2.obj(true).list().fromJson(reader, customScalarAdapters)
        4 -> taxonomies = ItemWrapperAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        // blocks and previewBlocks share one element adapter, and nullable() lets a JSON null come
        // back as a null list.
        5 -> blocks = TypenameFragmentAdapter5.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        6 -> previewBlocks = TypenameFragmentAdapter5.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        7 -> contentHtml = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        8 -> previewContentHtml = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        9 -> resources = ProductTypenameAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        10 -> previewResources = ProductTypenameAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Example: a response with postType and the three required lists but no contentHtml key builds
    // a model whose contentHtml is null, the same as an explicit null; if postType is missing
    // instead, its !! throws a NullPointerException.
    return DataFragments(
      bundleId = bundleId,
      postType = postType!!,
      bundles = bundles!!,
      authors = authors!!,
      taxonomies = taxonomies!!,
      blocks = blocks,
      previewBlocks = previewBlocks,
      contentHtml = contentHtml,
      previewContentHtml = previewContentHtml,
      resources = resources,
      previewResources = previewResources
    )
  }

  /**
   * Writes names and values only; whoever calls this adapter begins and ends the surrounding
   * object.
   */
  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: DataFragments) {
    writer.name("bundleId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.bundleId)
    writer.name("postType")
    StringAdapter.toJson(writer, customScalarAdapters, value.postType)
    writer.name("bundles")
    MenuItemAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.bundles)
    writer.name("authors")
    ProductAdapter2.obj(true).list().toJson(writer, customScalarAdapters, value.authors)
    writer.name("taxonomies")
    ItemWrapperAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.taxonomies)
    writer.name("blocks")
    TypenameFragmentAdapter5.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.blocks)
    writer.name("previewBlocks")
    TypenameFragmentAdapter5.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.previewBlocks)
    writer.name("contentHtml")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.contentHtml)
    writer.name("previewContentHtml")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.previewContentHtml)
    writer.name("resources")
    ProductTypenameAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.resources)
    writer.name("previewResources")
    ProductTypenameAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.previewResources)
  }
}
