/*
 * Packs an issue's identifying fields into an Android Bundle under five fixed string keys, with
 * the publication id and name read from the issue's publication.
 */
package app.di

import android.os.Bundle
import androidx.core.os.bundleOf
import kiosk.DownloadableIssue
import com.raltalor.purple.android.catalog.graphql.removePreviewPrefix

object IssueBundles {

    /**
     * The issue_id entry holds the result of removePreviewPrefix(), not the raw id.
     */
    @JvmStatic
    fun createIssueBundle(downloadableIssue: DownloadableIssue): Bundle {
        return bundleOf(
            "issue_id" to downloadableIssue.id.removePreviewPrefix(),
            "issue_name" to downloadableIssue.name,
            "issue_alias" to downloadableIssue.alias,
            "publication_id" to downloadableIssue.publication.id,
            "publication_name" to downloadableIssue.publication.name,
        )
    }
}
