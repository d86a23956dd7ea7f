package com.raltalor.purple.android.ui.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.raltalor.purple.android.kiosk.IssueContentManager
import app.content.download.ContentItemLookup
import mu.KLogging as Logger
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.runBlocking

class IssueContentRequestHandler(
    private val downloadableIssueService: ContentItemLookup,
    private val issueContentManager: IssueContentManager
) : WebRequestHandler {

    override fun canHandle(url: String): Boolean {
        val uri = Uri.parse(url)
        // Trimming slashes lets "/issue/..." match, but "/issues/..." also passes and is later
        // dropped when the regex fails.
        return uri.scheme == "https"
            && uri.host == "appassets.androidplatform.net" && uri.path.orEmpty()
                .trimStart('/')
                .startsWith("issue")
    }

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        return try {
            val url = webResourceRequest.url.toString()
            if (!canHandle(url)) return null
            val uri = webResourceRequest.url.path ?: return null
            // For "/issue/42/pages/1.html" the lazy first group stops at the first slash, giving
            // issueId "42" and fileName "pages/1.html".
            val matcher = issuePattern.matcher(uri)
            if (!matcher.matches()) return null
            val issueId = matcher.group(1) ?: return null
            val fileName = matcher.group(2) ?: return null
            val contentFiles = runBlocking {
                // An unknown issue throws here, and the catch below turns it into a null response.
                val issue = downloadableIssueService.findByIssueId(issueId)
                    ?: throw IllegalArgumentException("Issue not found")
                issueContentManager.getDownloadStatus(issue.contentId)
            }
            val type = getMimeType(File(fileName).extension)
            WebResourceResponse(
                type,
                null,
                200,
                "OK",
                mapOf(
                    cacheControlNoStore(),
                    accessControlAllowOrigin()
                ),
                contentFiles.openFile(fileName),
            )
        } catch (exception: Exception) {
            logger.error { "Error loading file for url '${webResourceRequest.url}': ${exception.message}" }
            null
        }
    }

    companion object : Logger() {

        /**
         * A null fileName gives ".../issue/42", while "pages/1.html#top" gives
         * ".../issue/42/pages/1.html#top". The issue id is encoded by appendPath, but the file
         * path is appended already encoded.
         */
        fun buildIssueUri(issueId: String, fileName: String?): Uri {
            return Uri.Builder().scheme("https").authority("appassets.androidplatform.net").appendPath("issue")
                .appendPath(issueId).apply {
                    fileName?.let { resource ->
                        val uri = Uri.parse(resource)
                        appendEncodedPath(uri.encodedPath)
                        // The fragment is kept on the URL but is not part of url.path, so the
                        // regex in handleRequest never sees it.
                        encodedFragment(uri.fragment)
                    }
                }.build()
        }

        private val issuePattern = Pattern.compile("^/issue/(.+?)/(.+)\$")
    }
}
