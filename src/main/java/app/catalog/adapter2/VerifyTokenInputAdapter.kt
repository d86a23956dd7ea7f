/*
 * Serializes the variables of VerifyTokenMutation. appInfo and deviceInfo go through their input
 * adapters as nested objects, and accessToken is written as a plain string. All three keys are
 * always written, in that order. fromJson throws because this adapter has no reading path.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.obj
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.VerifyTokenMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object VerifyTokenInputAdapter : Adapter<VerifyTokenMutation> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyTokenMutation {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: VerifyTokenMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("accessToken")
        // StringAdapter takes a non-null String, so accessToken is always sent, unlike the
        // Optional variables of the query adapters.
        StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)
    }
}
