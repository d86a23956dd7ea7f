/*
 * Builds content URIs for issue files under an authority derived from the app's package name.
 */
package app.di

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri

interface IssueContentContract {

    companion object IssueUris {

        fun getAuthority(context: Context): String {
            return context.packageName + ".issuecontentprovider"
        }

        fun buildIssueUri(context: Context, issueId: String, fileName: String?): Uri {
            return Uri.Builder()
                .scheme("content")
                .authority(getAuthority(context))
                .also {
                    it.appendPath(issueId)
                    fileName?.let { name ->
                        val uri = name.toUri()
                        it.appendEncodedPath(uri.encodedPath)
                        it.encodedFragment(uri.fragment)
                    }
                }
                .build()
        }
    }
}
