/*
 * Maps the Duration enum to and from a bare JSON string, using fromRawValue on read and rawValue
 * on write.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.Duration

object DurationAdapter : Adapter<Duration> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Duration {
        // The !! throws when the reader returns null rather than a string.
        return Duration.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Duration) {
        writer.value(value.rawValue)
    }
}
