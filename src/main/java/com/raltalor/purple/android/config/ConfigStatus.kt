/*
 * Models the catalog's answer about the app as a sealed type and can store it as JSON with Gson.
 * SubtypeAdapter tags each status with its class's simple name on write, and on read it picks the
 * matching class by that tag.
 */
package com.raltalor.purple.android.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * The app status as the catalog answers it: a config when the app is available, otherwise why it
 * is not. Offline stands for no status at all.
 */
sealed class ConfigStatus {
    data class Available(val config: AppConfig) : ConfigStatus()

    data class Forbidden(val reason: String) : ConfigStatus()

    data class UpdateRequired(val url: String) : ConfigStatus()

    /**
     * Carries no data, so it serializes as just its type tag.
     */
    object Offline : ConfigStatus()

    companion object {
        /** Gson adapter that stores a status with its subtype's name, so it reads back as that subtype. */
        fun subtypeFactory(): Any = SubtypeAdapter
    }

    private object SubtypeAdapter : JsonSerializer<ConfigStatus>, JsonDeserializer<ConfigStatus> {
        private val gson = Gson()
        private val subtypes = listOf(Available::class.java, Forbidden::class.java, UpdateRequired::class.java)

        override fun serialize(src: ConfigStatus, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            gson.toJsonTree(src).asJsonObject.apply { addProperty("type", src.javaClass.simpleName) }

        /**
         * A missing or unknown tag reads as Offline, and so does a stored Offline, since Offline
         * is not in subtypes. For example, {"type":"Forbidden","reason":"x"} gives Forbidden("x"),
         * and {"type":"Offline"} gives Offline.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ConfigStatus {
            val type = json.asJsonObject.get("type")?.asString
            return subtypes.firstOrNull { it.simpleName == type }?.let { gson.fromJson(json, it) } ?: Offline
        }
    }
}
