/*
 * Turns the name of a TOC file into a PKToc bean by passing the name and the target class to the
 * bean factory.
 */
package com.raltalor.purple.android.commons.bundle

import app.content.download.ContentFiles
import com.raltalor.purple.android.commons.bundle.bean.PKBeanFactory
import com.raltalor.purple.android.commons.bundle.bean.PKToc

/**
 * Reads a TOC-<id>.xml file of the package into its bean; the bean factory opens the file.
 */
class FileToPKTocTransformer(contentProvider: ContentFiles, private val beanFactory: PKBeanFactory) {
    fun transform(fileName: String): PKToc = beanFactory.create(fileName, PKToc::class.java)
}
