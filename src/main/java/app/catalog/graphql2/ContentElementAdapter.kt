/*
 * Reads and writes ElementsConnectionFields.Element2, an element that always carries its
 * __typename. It carries the fields parsed by ContentsFragmentAdapter only when that type name
 * satisfies the ContentElement type condition. fromJson reads the type name first and then decides
 * whether to parse the same object a second time.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentElementAdapter : Adapter<ElementsConnectionFields.Element2> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("__typename")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ElementsConnectionFields.Element2 {
  var typename: String? = null
  // Reads __typename for as long as it is the next known key; the first other key ends the loop.
  while (reader.selectName(RESPONSE_NAMES) == 0) {
   typename = StringAdapter.fromJson(reader, customScalarAdapters)
  }
  // The type condition below cannot be evaluated without a type name, so a missing one fails here
  // with IllegalStateException.
  check(typename != null) {
   "__typename was not found"
  }
  var onContentElement: ElementsConnectionFields.OnContentElement? = null
  if (possibleTypes("ContentElement").evaluate(
     customScalarAdapters.adapterContext.variables(), 
     typename, 
     customScalarAdapters.adapterContext, 
     null
   )) {
   // Goes back to the start of the object so ContentsFragmentAdapter sees every key, including
   // those already passed by the loop above.
   reader.rewind()
   onContentElement = ContentsFragmentAdapter.fromJson(reader, customScalarAdapters)
  }

  return ElementsConnectionFields.Element2(
   __typename = typename,
   onContentElement = onContentElement
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: ElementsConnectionFields.Element2
 ) {
  writer.name("__typename")
  StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
  // When onContentElement is null only __typename is written; otherwise its fields follow in the
  // same JSON object.
  if (value.onContentElement != null) {
   ContentsFragmentAdapter.toJson(writer, customScalarAdapters, value.onContentElement)
  }
 }
}
