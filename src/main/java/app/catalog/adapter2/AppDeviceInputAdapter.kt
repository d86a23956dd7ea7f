/*
 * Serializes the variables of AppStatusQuery: toJson writes the appInfo key and then the
 * deviceInfo key, passing each value to its input adapter wrapped with obj() so that it becomes a
 * nested JSON object. Reading is not supported, so fromJson always throws.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object AppDeviceInputAdapter : Adapter<AppStatusQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery {
        // error throws IllegalStateException, so this adapter can only write values and never
        // parse them.
        error("Input type used in output position")
    }

    /**
     * Both keys are always written, in this fixed order, with no check for missing values.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
    }
}
