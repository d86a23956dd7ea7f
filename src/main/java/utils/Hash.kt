package utils

/** The SHA-256 hash of this string, URL-safe Base64 without padding, fit for a query parameter. */
fun String.hash(): String = encodeBase64Url(sha256(this))
