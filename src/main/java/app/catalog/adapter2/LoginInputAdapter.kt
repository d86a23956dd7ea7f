/*
 * Writes the login mutation variables into an already opened JSON object, and refuses to read
 * them. App info, device info and username are written on every call. Password is Optional and is
 * written only when Present. Reading throws, because these are request inputs only.
 */
package app.catalog.adapter2

import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.raltalor.purple.android.catalog.LoginMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object LoginInputAdapter : Adapter<LoginMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LoginMutation) {
    writer.name("appInfo")
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    writer.name("username")
    // Username goes through the non-null StringAdapter, so it is always emitted as a string value.
    StringAdapter.toJson(writer, customScalarAdapters, value.username)
    // Example: password Absent omits the key; Present(null) writes "password": null through
    // NullableStringAdapter; Present("x") writes "password": "x".
    if (value.password is Optional.Present) {
      writer.name("password")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.password)
    }
  }
}
