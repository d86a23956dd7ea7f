/*
 * Converts SubscriptionCode to and from a JSON object with "code" and "time" members, handing each
 * value to an adapter obtained from Moshi. While reading, fromJson records in a bit mask which
 * defaultable fields appeared. If time was present it calls the normal constructor. If not, it
 * calls Kotlin's synthetic defaults constructor through reflection, caches it, and passes the mask
 * so that time is filled with the current clock.
 */
package com.raltalor.purple.android.kiosk.purchases

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SubscriptionCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionCode>() {
    /**
     * The order of names sets the indices that selectName returns: 0 for code and 1 for time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code",
            "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "code")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    /**
     * Caches the reflective constructor lookup. Two threads racing here both look it up and store
     * equal values.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionCode>? = null

    override fun fromJson(reader: JsonReader): SubscriptionCode {
        var code: String? = null
        // Placeholder only: when time is absent, mask bit 1 stays set and the defaults constructor
        // ignores this value.
        var time: Long? = 0L
        // All bits start set, meaning every defaultable parameter is treated as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here instead of producing a null code.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    time = longAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                    // Clears bit 1 (0x2) to mark time as supplied, turning -1 into 0xfffffffd.
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown members are skipped whole, name and value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("LocalVariableName")
        return if (mask0 == 0xfffffffd.toInt()) {
            if (code == null) {
                throw Util.missingProperty("code", "code", reader)
            }
            SubscriptionCode(
                        code = code,
                        time = time!!
                    )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    SubscriptionCode::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Code has no default, so its absence throws on both paths.
            if (code == null) {
                throw Util.missingProperty("code", "code", reader)
            }
            // The trailing null fills the DefaultConstructorMarker parameter.
            localConstructor.newInstance(
                        code,
                        time,
                        mask0,
                        null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: SubscriptionCode?) {
        // A null value throws unless the adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("SubscriptionCode").append(')')
        }
}
