/*
 * Maps the data of the receipt mutation response to GooglePlayReceiptMutation.MutationData and
 * back. That data is a single "googlePlayReceipts" object, which is delegated to
 * ReceiptsResponseAdapter inside an object wrapper.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation

object GooglePlayReceiptsAdapter : Adapter<GooglePlayReceiptMutation.MutationData> {

  private val RESPONSE_NAMES =  listOf("googlePlayReceipts")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation.MutationData {
    var googlePlayReceipts: GooglePlayReceiptMutation.GooglePlayReceipts? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() frames the nested object, and ReceiptsResponseAdapter reads its fields.
        0 -> googlePlayReceipts = ReceiptsResponseAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the response lacks "googlePlayReceipts", the !! throws, so a result is never built
    // without it.
    return GooglePlayReceiptMutation.MutationData(
        googlePlayReceipts = googlePlayReceipts!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation.MutationData) {
    writer.name("googlePlayReceipts")
    // The field is non-null, so the key and object are always written.
    ReceiptsResponseAdapter.obj().toJson(writer, customScalarAdapters, value.googlePlayReceipts)
  }
}
