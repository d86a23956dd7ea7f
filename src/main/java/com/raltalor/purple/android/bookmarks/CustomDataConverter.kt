/*
 * Turns string-to-string maps into JSON and back with a lazily built Gson that writes nulls.
 */
package com.raltalor.purple.android.bookmarks

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class CustomDataConverter {

    private val gson by lazy {
        GsonBuilder().serializeNulls().create()
    }

    private val mapTypeToken by lazy {
        object : TypeToken<Map<String, String>>() {}.type
    }

    fun toJson(customData: Map<String, String>): String {
        return gson.toJson(customData)
    }

    fun fromJson(value: String?): Map<String, String> {
        // A null input parses as an empty JSON object, and toMap copies the parsed result.
        return gson.fromJson<Map<String, String>>(value ?: "{}", mapTypeToken).toMap()
    }

}
