/*
 * Maps the top-level appStatus field of the app status response to and from AppStatusQuery.Data2,
 * delegating the nested object to AppStatusAdapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AppStatusQuery

object AppStatusWrapperAdapter : Adapter<AppStatusQuery.Data2> {
    private val responseNames = listOf("appStatus")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery.Data2 {
        var appStatus: AppStatusQuery.AppStatus? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                // obj(true) buffers the nested object, which lets AppStatusAdapter rewind and read
                // it once per matching fragment.
                0 -> appStatus = AppStatusAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If the appStatus key never came, the !! throws NullPointerException instead of building
        // Data2.
        return AppStatusQuery.Data2(
            appStatus = appStatus!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery.Data2) {
        writer.name("appStatus")
        AppStatusAdapter.obj(true).toJson(writer, customScalarAdapters, value.appStatus)
    }
}
