/*
 * Writes the variables of LookupPathSegmentsQuery as JSON fields. appInfo, deviceInfo and
 * authorization go out as nested input objects, followed by pathSegments as an array of strings.
 * Every field is required and always written, and reading the variables back throws.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LookupPathSegmentsQuery
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter

internal object ResourcePathInputAdapter : Adapter<LookupPathSegmentsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      LookupPathSegmentsQuery {
    // This adapter only serializes, so fromJson fails at once with an IllegalStateException.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: LookupPathSegmentsQuery
  ) {
    writer.name("appInfo")
    AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
    writer.name("deviceInfo")
    DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    writer.name("authorization")
    AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
    writer.name("pathSegments")
    // list() writes the segments as a JSON array in list order, and each element must be non-null.
    // For example, an empty list writes "pathSegments": [].
    StringAdapter.list().toJson(writer, customScalarAdapters, value.pathSegments)
  }
}
