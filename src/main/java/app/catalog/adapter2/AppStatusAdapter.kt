/*
 * Decodes and encodes a polymorphic app status object whose shape depends on its __typename.
 * fromJson reads __typename first. Then, for each of the three inline fragments whose type
 * condition matches, it rewinds the reader and lets the aliased fragment adapter read the same
 * object again from its start; fragments that do not match stay null. toJson writes __typename and
 * then lets each non-null fragment adapter add its fields to the same JSON object. The rewinds
 * need a reader that can go back, such as the buffered one AppStatusWrapperAdapter supplies
 * through obj(true).
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.AppStatusQuery
import app.catalog.adapter2.TypedResultAdapter.Companion.instance as OnAppAvailableAdapter
import app.catalog.adapter2.CatalogItemRefAdapter as OnAppUnavailableAdapter
import app.catalog.adapter2.ItemRefAdapter as OnAppUpdateRequiredAdapter

object AppStatusAdapter: Adapter<AppStatusQuery.AppStatus> {
    /**
     * Only __typename is picked out in the first pass; the fragment adapters read every other
     * field.
     */
    private val responseNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery.AppStatus {
        var typename: String? = null
        while (true) {
            // Each 0 from selectName stores the __typename string, and any other result ends the
            // scan.
            when (reader.selectName(responseNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename throws IllegalStateException, since every type condition below is
        // decided by it.
        check(typename != null) {
            "__typename was not found"
        }
        var onAppAvailable: AppStatusQuery.OnAppAvailable? = null
        // The condition holds when typename is AppAvailable. The three checks compare one string
        // against three different names, so at most one fragment is filled; for example, typename
        // AppUnavailable leaves onAppAvailable and onAppUpdateRequired null.
        if (possibleTypes("AppAvailable").evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // Goes back to the start of the object so the fragment adapter sees all fields,
            // including those the first pass went past.
            reader.rewind()
            onAppAvailable = OnAppAvailableAdapter.fromJson(reader, customScalarAdapters)
        }
        var onAppUnavailable: AppStatusQuery.OnAppUnavailable? = null
        if (possibleTypes("AppUnavailable").evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            onAppUnavailable = OnAppUnavailableAdapter.fromJson(reader, customScalarAdapters)
        }
        var onAppUpdateRequired: AppStatusQuery.OnAppUpdateRequired? = null
        if (possibleTypes("AppUpdateRequired").evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            onAppUpdateRequired = OnAppUpdateRequiredAdapter.fromJson(reader, customScalarAdapters)
        }
        return AppStatusQuery.AppStatus(
            __typename = typename,
            onAppAvailable = onAppAvailable,
            onAppUnavailable = onAppUnavailable,
            onAppUpdateRequired = onAppUpdateRequired
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery.AppStatus) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // There is no beginObject here: the fragment fields go into the object the caller opened,
        // after __typename.
        if (value.onAppAvailable != null) {
            OnAppAvailableAdapter.toJson(writer, customScalarAdapters, value.onAppAvailable)
        }
        if (value.onAppUnavailable != null) {
            OnAppUnavailableAdapter.toJson(writer, customScalarAdapters, value.onAppUnavailable)
        }
        if (value.onAppUpdateRequired != null) {
            OnAppUpdateRequiredAdapter.toJson(writer, customScalarAdapters, value.onAppUpdateRequired)
        }
    }
}
