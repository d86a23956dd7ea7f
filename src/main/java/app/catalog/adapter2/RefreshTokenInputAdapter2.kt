/*
 * Writes the variables of RefreshAccessTokenMutation as JSON fields, in this order: appInfo,
 * deviceInfo, then refreshToken. All three are required and always written. Parsing is not
 * supported.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.RefreshAccessTokenMutation
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter

internal object RefreshTokenInputAdapter2 : Adapter<RefreshAccessTokenMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RefreshAccessTokenMutation {
    // Variables are write-only, so any attempt to read them throws an IllegalStateException
    // through error().
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RefreshAccessTokenMutation
  ) {
    writer.name("appInfo")
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    writer.name("refreshToken")
    // The non-null StringAdapter means refreshToken is a required plain string, not an Optional.
    StringAdapter.toJson(writer, customScalarAdapters, value.refreshToken)
  }
}
