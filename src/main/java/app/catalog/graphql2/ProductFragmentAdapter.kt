/*
 * Parses a product object in several passes over the same JSON. __typename is read first and
 * decides which of two type-conditional fragments are parsed, and two further fragments are parsed
 * for every type. Each pass reads to the end of the object, so the reader is rewound before each
 * one. toJson writes __typename, then each conditional fragment that is present, then the two
 * unconditional ones, all into one object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationProductsConnectionFields.OnContentsCompletionProduct
import app.catalog.graphql2.PublicationProductsConnectionFields.OnRepeatablePurchaseProduct
import app.catalog.graphql2.PublicationProductsConnectionFields.PublicationProduct
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ProductFragmentAdapter : Adapter<PublicationProduct> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProduct {
    var typename: String? = null

    // This first pass looks only for __typename; every other field is left to the fragment passes
    // that follow.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The type decides which fragments are parsed, so a missing __typename stops parsing here with
    // IllegalStateException.
    if (typename == null) {
      throw IllegalStateException("__typename was not found")
    }
    // Each fragment re-reads the same object from its start.
    var onContentsCompletionProduct: OnContentsCompletionProduct? = null
    // evaluate compares the typename with the listed type. For example, typename
    // "RepeatablePurchaseProduct" gives false here, so onContentsCompletionProduct stays null.
    if (possibleTypes("ContentsCompletionProduct").evaluate(
        customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onContentsCompletionProduct = ResourceWrapperAdapter.fromJson(reader, customScalarAdapters)
    }

    var onRepeatablePurchaseProduct: OnRepeatablePurchaseProduct? = null
    // This check is independent of the one above, and each matching fragment gets its own rewind.
    if (possibleTypes("RepeatablePurchaseProduct").evaluate(
        customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onRepeatablePurchaseProduct = RepeatablePurchaseProductAdapter.fromJson(reader, customScalarAdapters)
    }

    // These two fragments have no type condition, so they are parsed for every typename, and each
    // needs its own rewind because the previous pass left the reader at the end.
    reader.rewind()
    val publicationProductMetadataFields = ProductAdapter.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val publicationProductsPublication = PublicationsAdapter.fromJson(reader,
        customScalarAdapters)
    // typename needs no !! here because the null case has already thrown above.
    return PublicationProduct(
      __typename = typename,
      onContentsCompletionProduct = onContentsCompletionProduct,
      onRepeatablePurchaseProduct = onRepeatablePurchaseProduct,
      publicationProductMetadataFields = publicationProductMetadataFields,
      publicationProductsPublication = publicationProductsPublication
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: PublicationProduct,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // A null conditional fragment writes nothing, so the output contains only the fields of
    // fragments that matched when the object was read.
    if (value.onContentsCompletionProduct != null) {
      ResourceWrapperAdapter.toJson(writer, customScalarAdapters,
          value.onContentsCompletionProduct)
    }
    if (value.onRepeatablePurchaseProduct != null) {
      RepeatablePurchaseProductAdapter.toJson(writer, customScalarAdapters,
          value.onRepeatablePurchaseProduct)
    }
    // The unconditional fragments are always written, after the optional ones, in the same order
    // they were parsed.
    ProductAdapter.toJson(writer, customScalarAdapters,
        value.publicationProductMetadataFields)
    PublicationsAdapter.toJson(writer, customScalarAdapters,
        value.publicationProductsPublication)
  }
}
