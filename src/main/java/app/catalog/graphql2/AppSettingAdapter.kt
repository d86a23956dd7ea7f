/*
 * Converts an edge object holding one required appSetting field to and from
 * AppSettingsFields.Edge. The nested object is handed to KeyValueAdapter2 wrapped by obj(), so the
 * inner adapter works inside that object's own fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AppSettingAdapter : Adapter<AppSettingsFields.Edge> {
  private val RESPONSE_NAMES = listOf("appSetting")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSettingsFields.Edge {
    var appSetting: AppSettingsFields.AppSetting? = null

    // The loop ends as soon as selectName returns anything other than 0, which is the index of
    // "appSetting".
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> appSetting = KeyValueAdapter2.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If appSetting was never read, !! throws NullPointerException instead of building an edge.
    return AppSettingsFields.Edge(
      appSetting = appSetting!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppSettingsFields.Edge) {
    writer.name("appSetting")
    KeyValueAdapter2.obj().toJson(writer, customScalarAdapters, value.appSetting)
  }
}
