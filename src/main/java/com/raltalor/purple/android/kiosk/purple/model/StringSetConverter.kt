/*
 * Converts a set of strings to JSON array text and back, logging I/O errors instead of throwing
 * them. Null input gives null when writing and an empty set when reading.
 */
package com.raltalor.purple.android.kiosk.purple.model

import android.util.JsonReader
import android.util.JsonWriter
import mu.KLogging as Logger
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter

/**
 * Converts a Set of String to and from its JSON array form.
 */
internal class StringSetConverter {

    companion object : Logger()

    /**
     * Example: setOf("a", "b") becomes ["a","b"] in the set's iteration order; an empty set
     * becomes [].
     */
    fun fromStringSet(strings: Set<String>?): String? {
        if (strings == null) {
            return null
        }
        val out = StringWriter()
        JsonWriter(out).use { writer ->
            try {
                writer.beginArray()
                for (string in strings) {
                    writer.value(string)
                }
                writer.endArray()
                writer.close()
            } catch (e: IOException) {
                logger.error(e) { "Exception creating JSON" }
            }
        }
        /**
         * After an IOException, the log entry is the only sign of failure; the method still
         * returns whatever the StringWriter holds.
         */
        return out.toString()
    }

    /**
     * Duplicate entries in the array collapse into one set element.
     */
    fun toStringSet(strings: String?): Set<String> {
        if (strings == null) {
            return emptySet()
        }
        val out = mutableSetOf<String>()
        val `in` = StringReader(strings)
        JsonReader(`in`).use { reader ->
            try {
                reader.beginArray()
                while (reader.hasNext()) {
                    val string = reader.nextString()
                    out.add(string)
                }
                reader.endArray()
            } catch (e: IOException) {
                logger.error(e) { "Exception parsing JSON" }
            }
        }
        // On a parse IOException, the strings read before the error are still returned.
        return out
    }
}
