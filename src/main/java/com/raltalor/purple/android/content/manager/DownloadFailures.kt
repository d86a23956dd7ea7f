/*
 * Translates content-server and download errors into exception types, and those into the stored
 * DownloadFailureCause. toFailureCause first looks through a DownloadException to its cause. It
 * then matches the specific types before IOException, since they are IOExceptions too. An HTTP
 * error goes through httpFailure, so a 503 becomes NETWORK and a 404 becomes NOT_FOUND. Other
 * wrappers are followed down their cause chain, and anything left over is UNKNOWN.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.DownloadException
import com.raltalor.purple.android.content.ForbiddenException
import com.raltalor.purple.android.content.InvalidRequestException
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.PaymentRequiredException
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.xar.HttpException
import com.raltalor.xar.XarException
import java.io.FileNotFoundException
import java.io.IOException

/** A package version without bundles, which cannot be indexed. */
class PackageWithoutBundlesException(message: String) : Exception(message)

/** The exception for an HTTP error answer of the content server. */
fun httpFailure(code: Int, message: String): IOException = when (code) {
    /**
     * For example, 402 gives PaymentRequiredException, 404 gives FileNotFoundException, 418 gives
     * InvalidRequestException, and 503 gives IOException("HTTP 503 ...").
     */
    402 -> PaymentRequiredException(message)
    403 -> ForbiddenException(message)
    /**
     * Both 404 and 410 count as not found.
     */
    404, 410 -> FileNotFoundException(message)
    in 400..499 -> InvalidRequestException(message)
    else -> IOException("HTTP $code $message")
}

/**
 * Lets toFailureCause handle an HTTP error like any other failure.
 */
fun HttpException.fromHttpException(): IOException = httpFailure(response.code, response.message)

/** The cause stored for a failed download or index. */
fun Throwable.toFailureCause(): DownloadFailureCause = when (val failure = if (this is DownloadException) cause ?: this else this) {
    is NotEnoughFreeSpaceException -> DownloadFailureCause.INSUFFICIENT_SPACE
    is PaymentRequiredException, is ForbiddenException -> DownloadFailureCause.PAYMENT_REQUIRED
    is FileNotFoundException -> DownloadFailureCause.NOT_FOUND
    is InvalidRequestException -> DownloadFailureCause.UNKNOWN
    is HttpException -> failure.fromHttpException().toFailureCause()
    is XarException -> failure.cause?.toFailureCause() ?: DownloadFailureCause.NETWORK
    is IOException -> DownloadFailureCause.NETWORK
    else -> if (failure.cause != null && failure.cause !== failure) failure.cause!!.toFailureCause() else DownloadFailureCause.UNKNOWN
}

/** `<id>/<version>`, how the logs name a package version. */
fun ContentPackage.logTag(): String = "$id/$version"
