/*
 * Maps a content package's relative paths to files in its storage's version directory. It looks up
 * the package and the storage in the database on every call. Each method blocks its calling thread
 * with runBlocking until the database queries or downloads are done.
 */
package com.raltalor.purple.android.content.manager

import app.content.download.ContentFiles
import app.content.download.ContentPackageDownloader
import app.database.versionDirectory
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.manager.database.ContentDatabase
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import kotlinx.coroutines.runBlocking

/**
 * The files of the package [contentId] in its storage. A file the package has but that is not
 * downloaded yet is fetched on demand through the package's downloader.
 */
class DefaultContentProvider(
    private val contentManager: AndroidContentManager,
    private val downloaderProvider: suspend () -> ContentPackageDownloader,
    private val databaseProvider: suspend () -> ContentDatabase,
    private val contentId: String,
) : ContentFiles {

    override fun getRootDirectory(): File = runBlocking {
        val database = databaseProvider()
        val contentPackage = database.packageDao().findContentPackage(contentId)
            ?: throw FileNotFoundException("No package $contentId")
        val storage = database.storageDao().getStorage(contentPackage.storageId)
            ?: throw FileNotFoundException("No storage for package $contentId")
        storage.versionDirectory(contentPackage.id, contentPackage.version)
    }

    override fun openFile(path: String): InputStream {
        val file = File(getRootDirectory(), path)
        // A file that is missing on disk skips the state check; a file that is on disk is fetched
        // again unless its state is COMPLETE.
        if (!file.isFile || !isComplete(path)) {
            runBlocking { downloaderProvider().downloadPackage(path) }
        }
        // If the download left no file, this throws FileNotFoundException.
        return file.inputStream()
    }

    /**
     * Reads the whole file as UTF-8 text and closes the stream.
     */
    override fun readFile(path: String): String = openFile(path).bufferedReader().use { it.readText() }

    /**
     * An unknown package lists nothing instead of throwing.
     */
    override fun listFiles(): List<String> = runBlocking {
        val contentPackage = databaseProvider().packageDao().findContentPackage(contentId) ?: return@runBlocking emptyList()
        contentManager.getContentPackageFilesWithState(contentId, contentPackage.version).map { it.path }
    }

    override fun exists(path: String): Boolean = path in listFiles() || File(getRootDirectory(), path).isFile

    private fun isComplete(path: String): Boolean = runBlocking {
        val contentPackage = databaseProvider().packageDao().findContentPackage(contentId) ?: return@runBlocking false
        // A path with no recorded state counts as complete. An unknown package counts as
        // incomplete, which makes openFile download.
        contentManager.getContentPackageFilesWithState(contentId, contentPackage.version)
            .firstOrNull { it.path == path }?.state?.let { it == FileState.COMPLETE } ?: true
    }
}
