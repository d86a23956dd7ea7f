/*
 * Unpacks every entry of one archive below a canonical target folder and rejects any entry whose
 * resolved path escapes it.
 */
package zip

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Extracts a zip archive into a folder.
 */
class ZipExtractor(private val zipFile: File) {

    /** Writes every entry below [targetPath]; an entry that would land outside it fails. */
    @Throws(IOException::class)
    fun extractTo(targetPath: String) {
        // Canonicalising resolves symlinks and "..", so the prefix check below compares real
        // paths.
        val target = File(targetPath).canonicalFile
        ZipFile(zipFile).use { zip ->
            for (entry in zip.entries()) {
                val file = File(target, entry.name).canonicalFile
                // The trailing separator stops a sibling such as /data/out2 from matching the
                // target /data/out; an entry that resolves to the target itself also fails.
                if (!file.path.startsWith(target.path + File.separator)) {
                    throw IOException("Zip entry outside of the target: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // Parents are created because an archive need not list directory entries
                    // before the files inside them.
                    file.parentFile?.mkdirs()
                    // Existing files are overwritten, and an exception midway leaves the earlier
                    // entries on disk.
                    zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }
}
