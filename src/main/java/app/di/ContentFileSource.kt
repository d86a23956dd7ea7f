/*
 * Adapts ContentFiles to ContentProviderInterface, stripping any URI scheme from names before
 * reading, opening or checking files.
 */
package app.di

import app.content.ContentProviderInterface
import app.content.download.ContentFiles
import app.util.UriUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 *  Implementation of [ContentProviderInterface] backed by [ContentFiles]
 */
class ContentFileSource(private val contentProvider: ContentFiles) : ContentProviderInterface {

    /**
     * Read on each access, so it follows whatever root ContentFiles reports at that moment.
     */
    override val baseDirectory: File
        get() = contentProvider.getRootDirectory()

    override fun getContentPath(filename: String): String {
        return contentProvider.readFile(UriUtils.stripScheme(filename))
    }

    @Throws(FileNotFoundException::class)
    override fun openStream(filename: String): InputStream {
        return contentProvider.openFile(UriUtils.stripScheme(filename))
    }

    /**
     * Resolves the name against baseDirectory as given, without the scheme stripping the other
     * methods apply.
     */
    override fun deleteContent(filename: String) {
        File(baseDirectory, filename).delete()
    }

    override fun exists(filename: String): Boolean {
        return contentProvider.exists(UriUtils.stripScheme(filename))
    }
}
