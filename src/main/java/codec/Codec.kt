package codec

import android.util.Base64

/**
 * Decodes URL-safe Base64 (padding optional) into UTF-8 text; throws IllegalArgumentException on
 * bad input.
 */
fun decode(value: String): String = String(Base64.decode(value, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
