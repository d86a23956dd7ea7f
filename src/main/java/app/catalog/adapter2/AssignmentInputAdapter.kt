/*
 * Converts the variables of the assign-local-purchases mutation to JSON, one way only. The caller
 * must already have opened the enclosing JSON object, because this adapter writes only names and
 * values. It writes app info, device info, access token and assignment mode, in that order. None
 * of the fields is Optional, so every payload contains all four keys.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.AssignmentModeAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AssignmentInputAdapter : Adapter<AssignLocalPurchasesMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignLocalPurchasesMutation {
    // Any attempt to parse this type from a response throws at once, since it only appears as a
    // request input.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AssignLocalPurchasesMutation) {
    writer.name("appInfo")
    // obj() wraps the nested adapter so that app info is written inside its own JSON object under
    // the name just written.
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    writer.name("accountAccessToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.accountAccessToken)
    writer.name("assignmentMode")
    AssignmentModeAdapter.toJson(writer, customScalarAdapters, value.assignmentMode)
  }
}
