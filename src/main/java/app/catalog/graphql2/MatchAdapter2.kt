/*
 * Decodes a polymorphic match object, using its __typename, into one of four optional inline
 * parts: taxonomy, collection, content or redirect. Reading first scans for __typename and then
 * tests it against each type name in turn. When a name matches, the reader is rewound and that
 * part's adapter reads the whole object again. Writing emits __typename and then the fields of
 * every non-null part into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object MatchAdapter2 : Adapter<PathSegmentFields.Match> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PathSegmentFields.Match {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A missing __typename fails here with IllegalStateException and this message. The check also
    // smart-casts __typename to non-null for the calls below.
    check(__typename != null) {
      "__typename was not found"
    }

    var onTaxonomyMatch: PathSegmentFields.OnTaxonomyMatch? = null
    // Each condition lists a single type name, so for any __typename at most one part is filled.
    // For example, "RedirectMatch" leaves only onRedirectMatch set, and an unknown name leaves all
    // four parts null.
    if (possibleTypes("TaxonomyMatch").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // A rewind is needed before each branch, because the first loop has already moved the reader
      // past fields.
      reader.rewind()
      onTaxonomyMatch = TaxonomyAdapter2.fromJson(reader, customScalarAdapters)
    }

    var onCollectionMatch: PathSegmentFields.OnCollectionMatch? = null
    if (possibleTypes("CollectionMatch").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onCollectionMatch = TypenameContentFragmentAdapter.fromJson(reader, customScalarAdapters)
    }

    var onContentMatch: PathSegmentFields.OnContentMatch? = null
    if (possibleTypes("ContentMatch").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onContentMatch = PostNodeAdapter.fromJson(reader, customScalarAdapters)
    }

    var onRedirectMatch: PathSegmentFields.OnRedirectMatch? = null
    if (possibleTypes("RedirectMatch").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onRedirectMatch = RedirectMatchAdapter.fromJson(reader, customScalarAdapters)
    }

    return PathSegmentFields.Match(
      __typename = __typename,
      onTaxonomyMatch = onTaxonomyMatch,
      onCollectionMatch = onCollectionMatch,
      onContentMatch = onContentMatch,
      onRedirectMatch = onRedirectMatch
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PathSegmentFields.Match) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // Parts are written without names of their own, so their fields sit beside __typename in one
    // object.
    if (value.onTaxonomyMatch != null) {
      TaxonomyAdapter2.toJson(writer, customScalarAdapters, value.onTaxonomyMatch)
    }
    if (value.onCollectionMatch != null) {
      TypenameContentFragmentAdapter.toJson(writer, customScalarAdapters, value.onCollectionMatch)
    }
    if (value.onContentMatch != null) {
      PostNodeAdapter.toJson(writer, customScalarAdapters, value.onContentMatch)
    }
    if (value.onRedirectMatch != null) {
      RedirectMatchAdapter.toJson(writer, customScalarAdapters, value.onRedirectMatch)
    }
  }
}
