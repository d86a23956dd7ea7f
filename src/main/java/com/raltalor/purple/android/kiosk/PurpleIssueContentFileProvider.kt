/*
 * Lets other apps read files of downloaded issues through content URIs, read-only. Every access
 * splits the URI into an issue id (first segment) and a relative path (the rest), looks the issue
 * up, and resolves the path against that issue's download root directory. query answers with name
 * and size, getType derives a MIME type from the extension, and openFile hands out a read-only
 * descriptor, while inserts, updates and deletes always throw. Dependencies are fetched lazily
 * from the application component on first use.
 */
package com.raltalor.purple.android.kiosk

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns

import app.di.IssueContentContract

import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.ui.web.mimeType

import mu.KLogging

import compat.LegacyQuerySupport

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import java.io.File
import java.io.FileNotFoundException

/**
 * Allows external apps to access files of downloaded contents.
 *
 * To construct a URI the following schema must be used:
 * content://{@code content_authority}/{@code issueId}/{@code path}
 * where {@code content_authority} is the authority of this provider,
 * {@code issueId} is the ID of the downloaded issue (e.g. 42)
 * and {@code path} is the path to the file within the issue (e.g. "index.html").
 */
class PurpleIssueContentFileProvider : ContentProvider(), IssueContentContract {

    /**
     * Resolved on first use rather than at construction; checkNotNull throws IllegalStateException
     * if there is no context, and the lazy fields below chain through this one.
     */
    private val application: PurpleApplication by lazy {
        checkNotNull(context).applicationContext as PurpleApplication
    }

    private val applicationComponent by lazy {
        application.purpleApplicationComponent
    }

    private val contentManager by lazy {
        applicationComponent.issueContentManager
    }

    private val downloadableIssueService by lazy {
        applicationComponent.contentItemLookup
    }

    /**
     * Loads nothing up front; all dependencies are resolved lazily.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // On the legacy path with no projection, returns one row holding only the URI's last
        // segment as the name, without looking up the issue or the file, so it answers even for
        // files that do not exist.
        if (LegacyQuerySupport.isLegacy() && projection == null) {
            // return a cursor with the file name only
            return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME), 1).apply {
                addRow(arrayOf(uri.lastPathSegment))
            }
        }
        val columns = projection ?: DEFAULT_PROJECTION
        // runBlocking holds the calling thread until the suspending lookup finishes on the IO
        // dispatcher; a FileNotFoundException from getFile propagates to the caller.
        val file = runBlocking(Dispatchers.IO) {
            getFile(uri)
        }
        val columnNames = arrayOfNulls<String>(columns.size)
        val row = arrayOfNulls<Any>(columns.size)
        // Only DISPLAY_NAME and SIZE are filled; any other requested column stays null, so
        // projection [SIZE, "foo"] yields the row [length, null].
        for (i in columns.indices) {
            val column = columns[i]
            if (column == OpenableColumns.DISPLAY_NAME) {
                columnNames[i] = OpenableColumns.DISPLAY_NAME
                row[i] = file.name
            } else if (column == OpenableColumns.SIZE) {
                columnNames[i] = OpenableColumns.SIZE
                row[i] = file.length()
            }
        }
        return MatrixCursor(columns, 1).apply {
            addRow(row)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("No external inserts")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("No external updates")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("No external deletes")
    }

    override fun getType(uri: Uri): String? {
        return try {
            // MIME type comes from the extension alone; any exception, such as subList(1, 0)
            // failing for a URI with no segments, yields null instead.
            val file = File(getIssuePath(uri))
            file.extension.mimeType
        } catch (e: Exception) {
            null
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        return openFile(uri, mode, null)
    }

    /**
     * Both mode and signal are ignored and the file is always opened read-only; open throws
     * FileNotFoundException when the file is absent.
     */
    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        val file = runBlocking(Dispatchers.IO) {
            getFile(uri)
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private suspend fun getFile(uri: Uri): File {
        val issueId = uri.pathSegments[0]
        val path = getIssuePath(uri)
        // Splits on both separators and rejects any ".." segment, so a path like "a/../../x"
        // cannot climb above the issue's root; this runs before any lookup.
        if (path.split('/', '\\').any { it == ".." }) {
            throw FileNotFoundException()
        }
        // An unknown issue id is reported the same way as a missing file.
        val issue = downloadableIssueService.findByIssueId(issueId) ?: throw FileNotFoundException()
        val downloadStatus = contentManager.getDownloadStatus(issue.contentId)
        // Existence is not checked here; callers only find out when they open or measure the file.
        return File(downloadStatus.getRootDirectory(), path)
    }

    private fun getIssuePath(uri: Uri): String {
        // Drops the issue-id segment and rejoins the remaining segments with '/'.
        return uri.pathSegments.subList(1, uri.pathSegments.size).joinToString("/")
    }

    companion object : KLogging() {

        /**
         * Columns used when query gets a null projection outside the legacy path.
         */
        private val DEFAULT_PROJECTION = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
    }
}
