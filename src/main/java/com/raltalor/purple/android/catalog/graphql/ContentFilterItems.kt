package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.ContentFilter

/**
 * The converters' content filter conversion, in the call form the repository's content, issue
 * sync and issue details queries use.
 */
internal fun toSectionItem(filter: ContentFilter) = filter.toSectionItem()
