/*
 * Reads a content package's files by path, as whole text or as a stream, and lists or checks for
 * them.
 */
package app.content.download

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

interface ContentFiles {
    fun readFile(path: String): String

    @Throws(FileNotFoundException::class)
    fun openFile(path: String): InputStream
    fun listFiles(): List<String>
    fun exists(path: String): Boolean
    fun getRootDirectory(): File
}
