/*
 * Writes pages-42.xml and TOC-42.xml into a temporary folder, exposes the folder through a
 * ContentFiles adapter and loads it with TalteVikUtils.loadTalteVikFromLegacyXmls. The first test
 * checks how page attributes, localized titles and sharing end up in Content and which navigation
 * counts as the default, then sends the result through a Parcel. The second test shows that a
 * package without its TOC file fails with FileNotFoundException.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import app.content.download.ContentFiles
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileNotFoundException

/**
 * A package's pages-<id>.xml and TOC-<id>.xml read into the bundle model by the loader's own entry
 * point.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TalteVikUtilsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Every relative path is resolved against the given root folder, which the rule creates, so
     * list() is not null.
     */
    private fun files(root: File) = object : ContentFiles {
        override fun readFile(path: String) = File(root, path).readText()
        override fun openFile(path: String) = File(root, path).inputStream()
        override fun listFiles() = root.list()!!.toList()
        override fun exists(path: String) = File(root, path).exists()
        override fun getRootDirectory() = root
    }

    @Test
    fun loadsPagesTocAndSharingFromTheLegacyXmls() = runBlocking {
        // p1 sets every attribute, while p2 sets only id, targetUrl and a fit strategy, which
        // shows the defaults.
        File(folder.root, "pages-42.xml").writeText(
            """
            <pages>
              <page id="p1" alias="cover" pageLabel="I" targetUrl="p1.stxml" thumbnailUrl="p1.png" previewContent="true">
                <title>Cover</title>
                <title lang="de">Titelseite</title>
                <sharing text="Read this" externalUrl="https://example.com/p1"/>
              </page>
              <page id="p2" targetUrl="p2.stxml" contentsFitStrategy="width"/>
            </pages>
            """.trimIndent()
        )
        File(folder.root, "TOC-42.xml").writeText(
            """
            <toc>
              <navigation type="default"><navigationNode targetUrl="p2.stxml"/></navigation>
              <navigation type="toc">
                <navigationNode targetUrl="p1.stxml" pageLabel="I" iconUrl="p1.png"><section>Front</section></navigationNode>
              </navigation>
            </toc>
            """.trimIndent()
        )

        val talteVik = TalteVikUtils.loadTalteVikFromLegacyXmls(files(folder.root))

        // Contents come back in file order.
        val (cover, second) = talteVik.index.contents
        // A title without lang is keyed by null; p1 gets page index 0 and page number 1.
        assertEquals(
            Content(
                "p1", "cover", mapOf(null to "Cover", "de" to "Titelseite"), emptyMap(), 0, 1, "I", "p1.stxml",
                "p1.png", null, true, SharingProperties("Read this", "https://example.com/p1")
            ),
            cover
        )
        // p2's defaults: an empty page label, index 1 with number 2, no preview and no sharing.
        assertEquals(listOf("p2", "", 1, 2, "width", false, null),
            listOf(second.id, second.pageLabel, second.pageIndex, second.pageNumber, second.contentsFitStrategy, second.isPreviewContent, second.sharing))
        // The default navigation is the one of type toc, not the element whose type is default;
        // section text without lang is keyed by null.
        assertEquals(
            listOf(NavigationNode("p1.stxml", "I", "p1.png", sections = mapOf(null to "Front"))),
            TalteVikUtils.getDefaultNavigation(talteVik)!!.navigationNodes
        )
        // The bundle travels to the presenter as a Parcelable fragment argument.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(talteVik, 0)
        // The position is reset so the read starts at the written object.
        parcel.setDataPosition(0)
        assertEquals(talteVik, parcel.readParcelable<TalteVik>(TalteVik::class.java.classLoader))
    }

    @Test
    fun failsWhenThePackageHasNoTocFile() {
        File(folder.root, "pages-42.xml").writeText("<pages><page id=\"p1\" targetUrl=\"p1.stxml\"/></pages>")

        // runBlocking sits inside the lambda so the exception leaves the coroutine and reaches
        // assertThrows.
        assertThrows(FileNotFoundException::class.java) {
            runBlocking { TalteVikUtils.loadTalteVikFromLegacyXmls(files(folder.root)) }
        }
    }
}
