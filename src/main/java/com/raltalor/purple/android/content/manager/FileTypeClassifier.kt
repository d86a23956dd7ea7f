/*
 * Ranks file names by type: names passing isContentFile score 10, then stxml 8, pdf 6, everything
 * else 0.
 */
package com.raltalor.purple.android.content.manager

import java.io.File

class FileTypeClassifier : FileClassifier {
    override fun isPackageFile(fileName: String): Boolean {
        return isContentFile(fileName)
    }

    override fun getFilePriority(fileName: String): Int {
        // Extension checks ignore case and run only after the content check, so "dir/Doc.PDF"
        // scores 6.
        val file = File(fileName)
        return when {
            isContentFile(file.name) -> 10
            file.extension.equals("stxml", true) -> 8
            file.extension.equals("pdf", true) -> 6
            else -> 0
        }
    }
}
