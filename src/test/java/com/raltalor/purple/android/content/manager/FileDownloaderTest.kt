/*
 * Checks FileDownloader.downloadUrl against CatalogServer's file serving. A shorter file already
 * at the target is resumed, and only the remaining bytes are counted. A larger file is fetched
 * again from the start. A missing file returns its HTTP status as errorCode. The server starts in
 * a property initializer after bundle.bin has been written, so the file exists before any request.
 */
package com.raltalor.purple.android.content.manager

import com.google.gson.JsonObject
import java.io.File
import java.nio.file.Files
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.catalogserver.CatalogServer

/** Resuming a package file with a range request, against the stand-in server's file serving. */
class FileDownloaderTest {

    private val server = CatalogServer()
    private val files = Files.createTempDirectory("served").toFile()
    private val bytes = ByteArray(100_000) { (it % 251).toByte() }
    /**
     * writeBytes returns Unit, so let is used only to order the write before server.start.
     */
    private val baseUrl = File(files, "bundle.bin").writeBytes(bytes).let { server.start(JsonObject(), files.toPath(), 0) }
    private val downloader = FileDownloader(OkHttpClient(), Tachometer())
    private val target = File(Files.createTempDirectory("target").toFile(), "bundle.bin")

    @After
    fun tearDown() {
        server.stop()
        files.deleteRecursively()
    }

    @Test
    fun aPartialFileIsResumedAndAFileOfAnotherSizeIsFetchedAgain() {
        target.writeBytes(bytes.copyOf(40_000))
        val resumed = downloader.downloadUrl("$baseUrl/files/bundle.bin".toHttpUrl(), target, bytes.size.toLong())
        assertTrue(resumed.success && resumed.downloadWasResumed)
        // 100,000 expected minus the 40,000 already on disk leaves 60,000 bytes downloaded.
        assertEquals(60_000L, resumed.downloadedBytes)
        assertArrayEquals(bytes, target.readBytes())

        // larger than expected: not a prefix of the file, so it is replaced rather than appended to
        target.writeBytes(ByteArray(120_000))
        val again = downloader.downloadUrl("$baseUrl/files/bundle.bin".toHttpUrl(), target, bytes.size.toLong())
        assertFalse(again.downloadWasResumed)
        // The 120,000-byte file was replaced, so the target again holds exactly the served 100,000
        // bytes.
        assertArrayEquals(bytes, target.readBytes())

        // Called without an expected size, for a file the server does not have.
        val missing = downloader.downloadUrl("$baseUrl/files/none.bin".toHttpUrl(), File(target.parentFile, "none.bin"))
        assertEquals(404, missing.errorCode)
    }
}
