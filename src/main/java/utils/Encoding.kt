package utils

import java.security.MessageDigest
import java.util.Base64

/** The SHA-256 digest of the UTF-8 bytes of [text]. */
fun sha256(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

/** [bytes] in URL-safe Base64 without padding, as a PKCE code challenge is sent. */
fun encodeBase64Url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

/** The UTF-8 bytes of [text] in Base64. */
fun encodeBase64(text: String): String = Base64.getEncoder().encodeToString(text.toByteArray())
