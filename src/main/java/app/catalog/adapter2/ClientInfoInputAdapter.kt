/*
 * Writes the app, device and authorization objects of an AppMetadataQuery as three fields, always
 * in that order, into a JSON object the caller has already opened; each nested value goes through
 * obj(), which wraps its adapter in its own object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppMetadataQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ClientInfoInputAdapter : Adapter<AppMetadataQuery> {
    /**
     * Only serialization is supported; reading throws because these are request variables.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppMetadataQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppMetadataQuery) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
    }
}
