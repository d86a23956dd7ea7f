/*
 * Turns the name of a pages file into a PKPages bean by passing the name and the target class to
 * the bean factory.
 */
package com.raltalor.purple.android.commons.bundle

import app.content.download.ContentFiles
import com.raltalor.purple.android.commons.bundle.bean.PKBeanFactory
import com.raltalor.purple.android.commons.bundle.bean.PKPages

/**
 * Reads a pages-<id>.xml file of the package into its bean; the bean factory opens the file.
 */
class FileToPKPagesTransformer(contentProvider: ContentFiles, private val beanFactory: PKBeanFactory) {
    fun transform(fileName: String): PKPages = beanFactory.create(fileName, PKPages::class.java)
}
