package com.raltalor.purple.android.content.manager

import androidx.core.os.CancellationSignal
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.appendingSink
import okio.buffer
import okio.source
import mu.KLogging as LoggerCompanion

/**
 * A helper class for downloading content from HTTP servers.
 */
@PublishedApi
internal class FileDownloader(
    private val okHttpClient: OkHttpClient,
    private val tachometer: Tachometer,
) {
    /**
     * Checks if given [HttpUrl] supports range requests by making a HEAD request.
     */
    private fun supportsRanges(url: HttpUrl): Boolean {
        val headRequest = Request.Builder().head().url(url).build()
        val headResponse = okHttpClient.newCall(headRequest).execute()
        return headResponse.isSuccessful &&
                headResponse.header("Accept-Ranges") == "bytes"
    }

    /**
     * Downloads content from given [url].
     *
     * @param url the [HttpUrl] to download content from.
     * @param targetFile the file where downloaded content should be saved in.
     * @param expectedSize if given a value > 0, the size of the local file on disk must match expected size.
     */
    @Throws(FileNotFoundException::class)
    fun downloadUrl(
        url: HttpUrl,
        targetFile: File,
        expectedSize: Long = -1L,
        cancellationSignal: CancellationSignal = CancellationSignal(),
    ): DownloadResult {
        val requestBuilder = Request.Builder().get().url(url)
        var targetFileIsResumed = false
        val targetFileExists = targetFile.isFile
        val targetFileSize = targetFile.length()
        // check if we can skip download or if we need to resume
        if (targetFileExists) {
            // An existing file of exactly the expected size is taken as complete and no request is
            // sent; with expectedSize <= 0 this never applies.
            if (expectedSize > 0 && targetFileSize == expectedSize) {
                tachometer.record(targetFileSize)
                return DownloadResult(success = true, downloadedBytes = targetFileSize, targetFileSize = targetFileSize)
            } else if (targetFileSize > 0 && targetFileSize < expectedSize) {
                // A ranged GET is only sent when the server advertises byte ranges; otherwise the
                // partial file is deleted so the append below starts from zero.
                if (supportsRanges(url)) {
                    tachometer.record(targetFileSize)
                    // Locale.ENGLISH keeps the offset in ASCII digits whatever the device locale;
                    // e.g. a 4096-byte partial file yields "bytes=4096-".
                    requestBuilder.addHeader("Range", "bytes=%d-".format(Locale.ENGLISH, targetFileSize))
                    targetFileIsResumed = true
                } else {
                    targetFile.delete()
                }
            } else {
                // Larger than expected or of unknown size: not a prefix to resume from.
                targetFile.delete()
            }
        }
        // download
        val request = requestBuilder.build()
        var copiedBytes = 0L
        // The target is always opened for appending, so a resumed download continues after the
        // existing bytes.
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                return DownloadResult(
                    success = false,
                    errorCode = response.code,
                    errorMessage = response.message,
                )
            }
            // A server that ignores the range sends the whole file again.
            if (targetFileIsResumed && response.code != 206) {
                targetFile.delete()
                targetFileIsResumed = false
            }
            response.body?.also { body ->
                Buffer().use { buffer ->
                    targetFile.appendingSink().buffer().use { sink ->
                        TachometerInputStream(body.byteStream(), tachometer).source().use { source ->
                            while (!cancellationSignal.isCanceled) {
                                // Reads at most DEFAULT_BUFFER_SIZE bytes per step so cancellation
                                // is checked between chunks; a negative count marks end of stream.
                                val bytesRead = source.read(buffer, DEFAULT_BUFFER_SIZE.toLong())
                                if (bytesRead < 0) break
                                sink.writeAll(buffer)
                                copiedBytes += bytesRead
                            }
                            if (cancellationSignal.isCanceled) {
                                logger.debug { "Download cancelled: $url" }
                            }
                        }
                    }
                }
            } ?: run {
                // A successful response without a body reports failure and leaves the file
                // untouched.
                return DownloadResult(success = false, targetFileSize = targetFileSize)
            }
        }
        // return result
        return DownloadResult(
            success = !cancellationSignal.isCanceled,
            cancelled = cancellationSignal.isCanceled,
            downloadedBytes = copiedBytes,
            // don't use fileSize from above
            targetFileSize = targetFile.length(),
            downloadWasResumed = targetFileIsResumed,
        )
    }

    /**
     * A data class holding the result of a [downloadUrl] operation.
     */
    data class DownloadResult(
        val success: Boolean,
        val cancelled: Boolean = false,
        val downloadedBytes: Long = 0,
        val targetFileSize: Long = 0,
        val downloadWasResumed: Boolean = false,
        val errorCode: Int = -1,
        val errorMessage: String = "",
    )

    companion object : LoggerCompanion()
}
