/*
 * Splits database content rows by their type into the two legacy lists. ASSET rows become Asset
 * items and CONTENT_BUNDLE rows become ContentBundle items. Each item is built from the row's id,
 * url and contentLength, in input order.
 */
package com.raltalor.purple.android.catalog.db.catalog

import app.catalog.db.DatabaseCatalogIssueContent
import app.catalog.db.IssueContent
import catalog.CatalogIssueContent as Asset
import catalog.CatalogPreviewContent as ContentBundle

internal fun List<DatabaseCatalogIssueContent>.toAssets(): List<Asset> = asSequence().filter { it.type == CatalogIssueContentType.ASSET }.map {
    IssueContent(
        it.id,
        it.url,
        it.contentLength
    )
}.toList()

/**
 * Rows of any other type are left out, just as toAssets leaves out bundles.
 */
internal fun List<DatabaseCatalogIssueContent>.toContentBundles(): List<ContentBundle> = asSequence().filter { it.type == CatalogIssueContentType.CONTENT_BUNDLE }.map {
    IssueContent(
        it.id,
        it.url,
        it.contentLength
    )
}.toList()
