/*
 * Turns each entry of a XAR bundle's table of contents into a package_files row marked MISSING.
 * The implementation's two rules decide the row's priority and whether the file is metadata.
 */
package com.raltalor.purple.android.content.manager

import app.database.PackageFile
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.manager.database.ChecksumType
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.xar.XarEntry
import java.io.File

/**
 * Tells which files of a package are its metadata and in which order files download, and maps the
 * entries of a XAR bundle to package files.
 */
interface FileClassifier {
    /**
     * map passes only the last path segment here, e.g. c for the entry a/b/c.
     */
    fun isPackageFile(fileName: String): Boolean

    fun getFilePriority(fileName: String): Int

    /** The package_files row of an entry of the XAR bundle [pkar], still to be downloaded. */
    fun map(pkar: PackageBundle, entry: XarEntry): PackageFile {
        val checksum = entry.data?.extractedChecksum
        // The checksum style is matched to a ChecksumType constant by name, so a style with no
        // such constant makes valueOf throw IllegalArgumentException. An entry without data gets
        // size 0 and no checksum.
        return PackageFile(
            pkar.id,
            entry.path,
            entry.data?.size ?: 0L,
            FileState.MISSING,
            getFilePriority(entry.path),
            isPackageFile(File(entry.path).name),
            checksum?.value,
            checksum?.style?.let { ChecksumType.valueOf(it.name) }
        )
    }
}
