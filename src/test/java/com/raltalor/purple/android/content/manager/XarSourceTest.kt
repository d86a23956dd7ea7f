/*
 * Serves a folder as bundle-1.pkar and reads it with XarSource. The entry list must hold the pages
 * directory and both files. The bytes read through openEntry must match what was written and the
 * entry's recorded size and checksum. A request for an archive that does not exist must fail with
 * a 404 wrapped in a XarException, with no second attempt.
 */
package com.raltalor.purple.android.content.manager

import android.app.Application
import com.google.gson.JsonObject
import com.raltalor.xar.HttpException
import com.raltalor.xar.XarException
import com.raltalor.xar.XarSource
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.catalogserver.CatalogServer

/**
 * A pkar bundle read as the indexer and the downloader read it: the stand-in server builds
 * `bundle-1.pkar` from the folder `bundle-1/`, XarSource reads its TOC through the app's
 * PurpleXarTocParser and then single entries by ranged requests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XarSourceTest {

    private val server = CatalogServer()
    private val client = OkHttpClient()
    private lateinit var baseUrl: String
    /**
     * 18 characters repeated 200 times makes a 3,600-character entry.
     */
    private val page = "<page>text</page>\n".repeat(200)

    @Before
    fun startServer() {
        val files = Files.createTempDirectory("xar-files")
        Files.createDirectories(files.resolve("bundle-1/pages"))
        Files.writeString(files.resolve("bundle-1/pages-1.xml"), "<pages/>")
        Files.writeString(files.resolve("bundle-1/pages/page-1.stxml"), page)
        baseUrl = server.start(JsonObject(), files, 0)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Each source points at the server's /files/ path for the given archive name.
     */
    private fun source(name: String) = XarSource(client, "$baseUrl/files/$name".toHttpUrl(), PurpleXarTocParser())

    @Test
    fun readsEntriesAndTheirCheckedBytes() {
        val source = source("bundle-1.pkar")
        // Reading entries fetches and parses the table of contents through PurpleXarTocParser.
        val entries = source.entries
        assertEquals(
            mapOf("pages" to true, "pages/page-1.stxml" to false, "pages-1.xml" to false),
            entries.associate { it.path to it.isDirectory },
        )
        val entry = entries.single { it.path == "pages/page-1.stxml" }
        val bytes = source.openEntry(entry).use { it.readBytes() }
        assertEquals(page, String(bytes))
        // The size recorded in the table of contents equals the length of the extracted bytes.
        assertEquals(bytes.size.toLong(), entry.data.size)
        // The extracted checksum from the table of contents is verified against the bytes actually
        // read.
        assertTrue(XarSource.checksumMatches(entry.data.extractedChecksum, bytes.inputStream()))
        assertEquals("<pages/>", source.openEntry(entries.single { it.path == "pages-1.xml" }).use { String(it.readBytes()) })
    }

    @Test
    fun missingArchiveIsNotRetried() {
        var attempts = 0
        val e = assertThrows(XarException::class.java) {
            // retry is allowed three tries, but attempts must stay at 1 because a 404 ends it at
            // once. The server has no bundle-2 folder.
            runBlocking { retry(times = 3) { attempts++; source("bundle-2.pkar").entries } }
        }
        // The HTTP failure is the cause of the XarException, and its response keeps the status
        // code.
        assertEquals(404, (e.cause as HttpException).response.code)
        assertEquals(1, attempts)
    }
}
