/*
 * Describes one downloaded package file and checks a file on disk against its recorded digest.
 * isValid tells whether a usable checksum is present, and matchesChecksum streams the file through
 * the matching MessageDigest.
 */
package app.database

import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.manager.database.ChecksumType
import java.io.File
import java.security.MessageDigest

/**
 * A package file as the downloader and the content provider read it (package_files columns in the
 * order the DAO reads them).
 */
data class ContentFileInfo(
    val bundleId: String,
    val path: String,
    val size: Long,
    val priority: Int,
    val checksum: String?,
    val checksumType: ChecksumType?,
    val state: FileState,
    val metadataFile: Boolean
) {
    /** The file's path below the package version's directory. */
    val fileName: String
        get() = path

    /** The bundle the file comes from. */
    val bundleName: String
        get() = bundleId

    val hasMetadata: Boolean
        get() = metadataFile
}

/** Whether the record carries a checksum that a file on disk can be checked against. */
fun ContentFileInfo.isValid(): Boolean =
    checksum != null && checksumType != null && checksumType != ChecksumType.NONE

/** Whether [file]'s digest equals the record's checksum. */
fun ContentFileInfo.matchesChecksum(file: File): Boolean {
    val type = checksumType ?: return false
    // SHA1 and SHA256 map to the standard Java names, and any other type is passed by its enum
    // name. MessageDigest.getInstance throws NoSuchAlgorithmException if the platform has no such
    // algorithm.
    val digest = MessageDigest.getInstance(if (type == ChecksumType.SHA1) "SHA-1" else if (type == ChecksumType.SHA256) "SHA-256" else type.name)
    file.inputStream().use { input ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    // Each byte becomes two lowercase hex digits, so byte -1 gives "ff", and the comparison
    // ignores case.
    return digest.digest().joinToString("") { "%02x".format(it) }.equals(checksum, ignoreCase = true)
}
