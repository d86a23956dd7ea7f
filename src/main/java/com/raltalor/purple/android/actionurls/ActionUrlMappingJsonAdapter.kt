/*
 * Reads and writes ActionUrlMapping as a JSON object with string fields match and replacement.
 * fromJson fills the fields by their index in options, skips unknown names, and throws when either
 * value is null or absent. toJson writes both fields in a fixed order.
 */
package com.raltalor.purple.android.actionurls

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionUrlMappingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionUrlMapping>() {
    /**
     * selectName returns an index into this list, so 0 means match and 1 means replacement.
     * Reordering it would break the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("match",
            "replacement")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "match")

    override fun fromJson(reader: JsonReader): ActionUrlMapping {
        var match: String? = null
        var replacement: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    match = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("match",
                            "match", reader)
                }
                1 -> {
                    replacement = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replacement",
                            "replacement", reader)
                }
                -1 -> {
                    // Skipping both the name and its value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here. A key given twice keeps its last value.
        return ActionUrlMapping(
            match = match ?: throw Util.missingProperty("match", "match", reader),
            replacement = replacement ?: throw Util.missingProperty("replacement", "replacement", reader))
    }

    override fun toJson(writer: JsonWriter, value: ActionUrlMapping?) {
        // Null is refused here, so callers writing nullable values must wrap the adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("match")
        stringAdapter.toJson(writer, value.match)
        writer.name("replacement")
        stringAdapter.toJson(writer, value.replacement)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("ActionUrlMapping")
        append(')')
    }
}
