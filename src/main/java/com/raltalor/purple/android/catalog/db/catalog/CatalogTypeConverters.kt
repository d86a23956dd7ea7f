/*
 * Converts catalog enums, string maps and purchase-option sets to and from strings for Room
 * columns. Enums are written by name. Reading looks the name up and falls back to a default,
 * except for the content type, which uses valueOf. Maps and sets are stored as JSON arrays,
 * written with JsonWriter and parsed with JsonReader. An IOException is logged, and whatever text
 * or entries were built before it are returned.
 */
package com.raltalor.purple.android.catalog.db.catalog

import android.util.JsonReader
import android.util.JsonWriter
import androidx.room.TypeConverter
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import mu.KLogging as ClassLoggerFactory

internal class CatalogTypeConverters {

    @TypeConverter
    fun contentTypeToString(type: CatalogIssueContentType): String {
        return type.name
    }

    @TypeConverter
    fun issueTypeToString(type: IssueType): String {
        return type.name
    }

    @TypeConverter
    fun tocStyleToString(type: CatalogPublicationTocStyle): String {
        return type.name
    }

    @TypeConverter
    fun publicationTypeToString(type: PublicationType): String {
        return type.name
    }

    /**
     * Each entry becomes its own single-key object, so {a=1, b=2} is written as
     * [{"a":"1"},{"b":"2"}] and an empty map as [].
     */
    @TypeConverter
    fun mapToJson(strings: Map<String, String>): String {
        val result = StringWriter()
        JsonWriter(result).use { writer ->
            try {
                writer.beginArray()
                strings.forEach { (key, value) ->
                    writer.beginObject()
                    writer.name(key)
                    writer.value(value)
                    writer.endObject()
                }
                writer.endArray()
                writer.close()
            } catch (e: IOException) {
                logger.error(e) { "Exception creating JSON" }
            }
        }
        return result.toString()
    }

    /**
     * The names are written in the set's iteration order, so {TRIAL, ACCOUNT} becomes
     * ["TRIAL","ACCOUNT"].
     */
    @TypeConverter
    fun purchaseOptionsToJson(options: Set<CatalogPurchaseOption>): String {
        val result = StringWriter()
        JsonWriter(result).use { writer ->
            try {
                writer.beginArray()
                options.forEach { option ->
                    writer.value(option.name)
                }
                writer.endArray()
                writer.close()
            } catch (e: IOException) {
                logger.error(e) { "Exception creating JSON" }
            }
        }
        return result.toString()
    }

    /**
     * Each object is expected to hold exactly one name and value, matching mapToJson. If a key
     * repeats, the later value wins. Only IOException is caught, so a token of the wrong kind
     * makes JsonReader throw IllegalStateException to the caller.
     */
    @TypeConverter
    fun jsonToMap(strings: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        JsonReader(StringReader(strings)).use { reader ->
            try {
                reader.beginArray()
                while (reader.hasNext()) {
                    reader.beginObject()
                    val key = reader.nextName()
                    val value = reader.nextString()
                    result[key] = value
                    reader.endObject()
                }
                reader.endArray()
            } catch (e: IOException) {
                logger.error(e) { "Exception parsing JSON" }
            }
        }
        return result
    }

    @TypeConverter
    fun jsonToPurchaseOptions(strings: String): Set<CatalogPurchaseOption> {
        val result = mutableSetOf<CatalogPurchaseOption>()
        JsonReader(StringReader(strings)).use { reader ->
            try {
                reader.beginArray()
                while (reader.hasNext()) {
                    val value = reader.nextString()
                    // A name that matches no constant is skipped, so a renamed constant silently
                    // disappears from sets stored earlier.
                    CatalogPurchaseOption.values().find { it.name == value }?.let {
                        result.add(it)
                    }
                }
                reader.endArray()
            } catch (e: IOException) {
                logger.error(e) { "Exception parsing JSON" }
            }
        }
        return result
    }

    /**
     * Unlike the other readers, valueOf throws IllegalArgumentException for a name that is not a
     * constant.
     */
    @TypeConverter
    fun stringToContentType(value: String): CatalogIssueContentType {
        return CatalogIssueContentType.valueOf(value)
    }

    /**
     * A name that matches no constant falls back to ISSUE.
     */
    @TypeConverter
    fun stringToIssueType(value: String): IssueType {
        return IssueType.values().find { it.name == value } ?: IssueType.ISSUE
    }

    @TypeConverter
    fun stringToTocStyle(value: String): CatalogPublicationTocStyle {
        return CatalogPublicationTocStyle.values()
            .find { it.name == value } ?: CatalogPublicationTocStyle.LARGE
    }

    /**
     * A name that matches no constant falls back to KIOSK.
     */
    @TypeConverter
    fun stringToPublicationType(value: String): PublicationType {
        return PublicationType.values().find { it.name == value } ?: PublicationType.KIOSK
    }

    companion object : ClassLoggerFactory()
}
