/*
 * Every member works on a file name; openStream declares FileNotFoundException for a name it
 * cannot open, and exists lets a caller test a name first.
 */
package app.content

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * The files of one content package as the storytelling engine reads them;
 * [app.di.ContentFileSource] implements it over the package's ContentFiles.
 */
interface ContentProviderInterface {
    val baseDirectory: File

    fun getContentPath(filename: String): String

    @Throws(FileNotFoundException::class)
    fun openStream(filename: String): InputStream

    fun deleteContent(filename: String)

    fun exists(filename: String): Boolean
}
