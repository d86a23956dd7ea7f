package com.raltalor.purple.android.catalog.db.catalog

import app.catalog.db.DatabaseCatalogIssueContent
import app.catalog.db.IssueContent
import legacy.Asset
import legacy.ContentBundle

/**
 * Keeps list order and only ASSET rows; each becomes an IssueContent of id, url and length.
 */
internal fun List<DatabaseCatalogIssueContent>.assets(): List<Asset> = asSequence().filter { it.type == CatalogIssueContentType.ASSET }.map {
    IssueContent(
        it.id,
        it.url,
        it.contentLength
    )
}.toList()

/**
 * Same mapping as assets(), restricted to CONTENT_BUNDLE rows.
 */
internal fun List<DatabaseCatalogIssueContent>.contentBundles(): List<ContentBundle> = asSequence().filter { it.type == CatalogIssueContentType.CONTENT_BUNDLE }.map {
    IssueContent(
        it.id,
        it.url,
        it.contentLength
    )
}.toList()
