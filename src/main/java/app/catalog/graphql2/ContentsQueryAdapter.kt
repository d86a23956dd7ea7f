/*
 * Converts a publication between JSON and PublicationFields.Publication. fromJson reads __typename
 * and the nullable contentsConnection, then rewinds so PublicationAdapter4 reads the metadata
 * fragment from the same object. toJson writes the two fields and lets PublicationAdapter4 append
 * its fields to that same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentsQueryAdapter : Adapter<PublicationFields.Publication> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename", "contentsConnection")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PublicationFields.Publication {
    var typename: String? = null
    var contentsConnection: PublicationFields.ContentsConnection? = null
    while(true) {
      // Any result other than 0 or 1 ends the loop, and the two fields may arrive in either order.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> contentsConnection =
            ProductWrapperAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // PublicationAdapter4 starts again at the beginning of the same object, which needs a reader
    // that supports rewind.
    reader.rewind()
    val publicationMetadataFields = PublicationAdapter4.fromJson(reader, customScalarAdapters)
    // If __typename was absent, typename stays null and the !! throws NullPointerException.
    return PublicationFields.Publication(
      typename = typename!!,
      contentsConnection = contentsConnection,
      publicationMetadataFields = publicationMetadataFields
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: PublicationFields.Publication,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
        value.typename)
    writer.name("contentsConnection")
    ProductWrapperAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.contentsConnection)
    PublicationAdapter4.toJson(writer, customScalarAdapters, value.publicationMetadataFields)
  }
}
