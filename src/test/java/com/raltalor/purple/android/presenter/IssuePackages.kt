/*
 * Lays out the files a CatalogServer serves for the reader tests. write puts one issue's content
 * under issues/<id>/content of the served folder. catalog points each issue's content bundle at
 * the .pkar form of that folder, so both rely on the same served root.
 */
package com.raltalor.purple.android.presenter

import com.google.gson.JsonObject
import com.raltalor.purple.android.app.RunningApp
import java.io.File

/**
 * Issue packages as the stand-in server serves them: an issue's content folder under the served
 * files, which the server hands out as a XAR package.
 */
object IssuePackages {

    /**
     * Writes issue [issueId]'s package under [files]: three pages (the first one shareable, with an
     * alias) and a table of contents naming the second and the third.
     */
    fun write(files: File, issueId: String = "issue-1"): File {
        // mkdirs also creates the issues folder and the issue folder, and calling write again
        // overwrites the same files.
        val content = File(files, "issues/$issueId/content").apply { mkdirs() }
        // p1 has a sharing text with an empty external url, and p3 has an external url of its own.
        File(content, "pages-$issueId.xml").writeText(
            """<pages><page id="p1" alias="cover" pageLabel="1" targetUrl="page-1.stxml"><title lang="en">Cover</title>""" +
                """<sharing text="Look" externalUrl=""/></page><page id="p2" pageLabel="2" targetUrl="page-2.stxml"/>""" +
                """<page id="p3" pageLabel="3" targetUrl="page-3.stxml"><sharing externalUrl="https://x/p3"/></page></pages>"""
        )
        File(content, "TOC-$issueId.xml").writeText(
            """<toc><navigation type="toc"><navigationNode targetUrl="page-2.stxml" pageLabel="2"><title lang="en">Story</title></navigationNode>""" +
                """<navigationNode targetUrl="page-3.stxml" pageLabel="3"><title lang="en">Weather</title></navigationNode></navigation></toc>"""
        )
        // index + 1 numbers the files page-1 to page-3, matching the targetUrls above.
        listOf("Cover", "Story", "Weather").forEachIndexed { index, text ->
            File(content, "page-${index + 1}.stxml").writeText("<page>$text</page>")
        }
        return content
    }

    /** The sample catalog, its issues' content bundles being XAR packages of their folders. */
    fun catalog(): JsonObject = RunningApp.sampleCatalog().apply {
        getAsJsonArray("issues").forEach {
            val resource = it.asJsonObject.getAsJsonArray("resources")[0].asJsonObject
            // Only the first resource of each issue is rewritten, with content.zip becoming
            // content.pkar.
            resource.addProperty("url", resource["url"].asString.replace("content.zip", "content.pkar"))
        }
    }
}
