/*
 * Turns local issue-detail edges into DatabaseCatalogIssue records, dropping edges whose content
 * is not an issue and attaching a preview issue built from each record.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.db.DatabaseCatalogIssue
import app.catalog.graphql2.LocalIssueDetailsConnectionFields

fun localIssueDetailsPage(localIssueConnection: LocalIssueDetailsConnectionFields): List<DatabaseCatalogIssue> {
    return localIssueConnection.edges
        .mapNotNull { it.content.onIssue }
        .map { onIssue ->
            val databaseCatalogIssue = onIssue.toDatabaseCatalogIssue()
            // Without a preview length, previewIssue is set to null; otherwise the length is
            // widened to Long.
            val previewIssue = onIssue.previewContentLength?.let { previewContentLength ->
                onIssue.toIssueContent(databaseCatalogIssue, previewContentLength.toLong())
            }
            databaseCatalogIssue.apply {
                this.previewIssue = previewIssue
            }
        }
}
