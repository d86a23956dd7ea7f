/*
 * Streams an already rendered PDF file to the Android print framework. onLayout describes the
 * document under the issue name with an unknown page count. onWrite copies the whole file into the
 * print destination and reports that every page was written. Cancellation is checked before
 * layout, and before and after the copy.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.os.Bundle
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import mu.KLogging as c_2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PdfPrintDocumentAdapter(
    private val issueName: String,
    private val file: File
) : PrintDocumentAdapter() {

    companion object : c_2()

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        metadata: Bundle?
    ) {
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val builder = PrintDocumentInfo
            .Builder(issueName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()

        /**
         * Layout is reported as changed only when the old and new attributes differ, which tells
         * the framework whether the content has to be written again.
         */
        callback.onLayoutFinished(builder, oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        try {
            FileOutputStream(destination.fileDescriptor).use { output ->
                FileInputStream(file).use { input ->
                    cancellationSignal.throwIfCanceled()
                    // The copy runs to the end without checking for cancellation, so a cancel
                    // during the copy is only noticed at the next check.
                    input.copyTo(output)
                }
            }
            cancellationSignal.throwIfCanceled()
            // The file is always copied whole, whatever page ranges were requested, so every page
            // is reported as written.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: OperationCanceledException) {
            // OperationCanceledException is a RuntimeException, so this catch must come before the
            // general one to be reported as a cancel rather than a failure.
            callback.onWriteCancelled()
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
            logger.error(e) { "Could not write: ${e.localizedMessage}" }
        }
    }
}
