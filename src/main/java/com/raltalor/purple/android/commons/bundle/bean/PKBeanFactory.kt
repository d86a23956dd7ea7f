/*
 * Opens a named file of the content package and parses it into a bean; use closes the stream even
 * when parsing throws.
 */
package com.raltalor.purple.android.commons.bundle.bean

import app.content.download.ContentFiles

/**
 * Makes a bean of the given type from a file of the content package.
 */
class PKBeanFactory(
    private val contentProvider: ContentFiles,
    private val transformer: BeansXmlParser
) {
    fun <T> create(fileName: String, type: Class<T>): T =
        contentProvider.openFile(fileName).use { transformer.parse(it, type) }
}
