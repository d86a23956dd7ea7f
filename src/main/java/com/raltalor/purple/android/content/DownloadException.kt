package com.raltalor.purple.android.content

import java.io.IOException

/** A package download that failed; its cause tells why. */
class DownloadException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)

/** The content server answered 402: the content is not paid for. */
class PaymentRequiredException(message: String? = null) : IOException(message)

/** The content server answered 403: no access to the content. */
class ForbiddenException(message: String? = null) : IOException(message)

/** The content server refused the request as malformed (another 4xx answer). */
class InvalidRequestException(message: String? = null) : IOException(message)
