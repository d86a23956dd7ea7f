/*
 * Converts one settings entry between Apollo JSON and an AppSettingList holding a string key and a
 * string value.
 */
package app.catalog.graphql2

import app.catalog.graphql2.AppSettingsFields.AppSetting as AppSettingList
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object KeyValueAdapter2 : Adapter<AppSettingList> {
    private val KEYS = listOf("key", "value")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSettingList {
        var key: String? = null
        var value: String? = null
        while (true) {
            // selectName gives 0 for "key" and 1 for "value", following KEYS order, so the two
            // fields may arrive in either order; any other result ends the loop.
            when (reader.selectName(KEYS)) {
                0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both keys are required: if either was never read, !! throws a NullPointerException
        // instead of returning a partial entry.
        return AppSettingList(key = key!!, value = value!!)
    }
    /**
     * Writes only the two name/value pairs, so the caller must open and close the surrounding
     * object.
     */
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSettingList) {
        writer.name("key"); StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value"); StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
