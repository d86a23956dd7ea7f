package app.database

import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.manager.database.ChecksumType

/**
 * One row of package_files: a file of a bundle, by its path inside the package. The constructor
 * follows the table's column order; files indexed from an asset bundle carry no checksum.
 */
data class PackageFile(
    val bundleId: String,
    val path: String,
    val size: Long,
    val state: FileState,
    val priority: Int,
    val metadataFile: Boolean = false,
    val checksum: String? = null,
    val checksumType: ChecksumType? = null
)
