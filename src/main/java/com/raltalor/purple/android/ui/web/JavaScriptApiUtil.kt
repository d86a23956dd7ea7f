/*
 * Turns failures into error results and parses JSON for the JavaScript bridge with one shared Gson
 * instance. Exceptions map to a fixed code by type, and each keeps its trimmed message. parseAs
 * turns bad JSON into a logged warning and a null result, so callers check for null rather than
 * catching. The receiver and plain forms of parseAs both end in the same method, so parsing
 * behaves the same however it is called.
 */
package com.raltalor.purple.android.ui.web

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.raltalor.purple.android.commons.network.NetworkException
import mu.KLogger as Logger
import mu.KotlinLogging as LoggerFactory
import app.util.UriUtils
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

val logger: Logger = LoggerFactory.logger("JavaScriptApiUtil")

fun String.withoutScheme(): String = UriUtils.stripScheme(this)

/**
 * Branches are tried top to bottom, so a subclass takes its parent's code: a
 * NumberFormatException, for example, becomes ILLEGAL_ARGUMENTS. A null message stays null and is
 * not turned into an empty string.
 */
fun Throwable.toErrorResult(): ErrorResult = when (this) {
    is JavascriptApiException -> ErrorResult(errorCode, message?.trim())
    is NetworkException, is SocketTimeoutException, is UnknownHostException -> ErrorResult(
        code = "NETWORK",
        message = message?.trim()
    )

    is IllegalArgumentException -> ErrorResult(code = "ILLEGAL_ARGUMENTS", message = message?.trim())
    is CancellationException -> ErrorResult(code = "CANCELLED", message = message?.trim())
    else -> ErrorResult(code = "UNKNOWN", message = message?.trim())
}

// Reads and writes booleans, passing JSON nulls through as null.
private val booleanAdapter: TypeAdapter<Boolean?> = object : TypeAdapter<Boolean?>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(value)
    }

    // A quoted "true" is not a boolean token, so nextBoolean throws, Gson reports it as a
    // JsonParseException, and parseAs returns null for the whole document.
    override fun read(reader: JsonReader): Boolean? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return reader.nextBoolean()
    }
}

/**
 * serializeNulls writes absent fields as explicit nulls, for example "message":null.
 * disableHtmlEscaping leaves characters such as < and & unescaped in the JSON text. The adapter is
 * registered for the boxed Boolean class, so it applies to values typed as java.lang.Boolean.
 */
val gson: Gson = GsonBuilder()
    .serializeNulls().disableHtmlEscaping()
    .registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
    .create()

object JavaScriptApiUtil {

    /**
     * Parses [json] into [T] with [gson]; null for null, empty or malformed input.
     */
    inline fun <reified T> parseAs(json: String?): T? = try {
        // T::class.java drops type arguments, so a target such as List<Foo> gets Gson's default
        // element types instead of Foo.
        gson.fromJson(json, T::class.java)
    } catch (e: JsonParseException) {
        logger.warn(e) { "Could not parse $json" }
        null
    }

    // Without the distinct JVM name, the receiver form and the plain form would both compile to a
    // method taking a single String and clash.
    @JvmName("parseReceiverAs")
    inline fun <reified T> String?.parseAs(): T? = parseAs<T>(this)
}

inline fun <reified T> parseAs(json: String?): T? = JavaScriptApiUtil.parseAs<T>(json)

@JvmName("parseReceiverAs")
inline fun <reified T> String?.parseAs(): T? = JavaScriptApiUtil.parseAs<T>(this)

/** The log line for JSON that could not be parsed. */
class JsonParseErrorMessage(private val json: String?, private val exception: Exception) : () -> String {
    // Implementing () -> String lets this be passed to the logger as a lazy message, which is only
    // built when the level is enabled.
    override fun invoke(): String = "Could not parse $json: ${exception.message}"
}
