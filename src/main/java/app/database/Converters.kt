/*
 * Pairs, for each enum kept in content.db, a method that turns a value into its column text with
 * one that turns that text back. The two are inverses, so a value written by one converter reads
 * back as the same constant.
 */
package app.database

import com.raltalor.purple.android.content.DownloadState
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ChecksumType
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.content.manager.database.StorageType

// The enums of content.db are stored by their names; null stays null.

class PackageInstallStateConverter {
    /**
     * The stored text is the constant's name, not its ordinal, so reordering an enum's constants
     * leaves stored rows readable, while renaming a constant does not.
     */
    fun toDbValue(state: PackageInstallState?): String? = state?.name

    /**
     * valueOf throws IllegalArgumentException for text that names no constant, so a row written
     * before a constant was renamed or removed fails here instead of reading as null.
     */
    fun fromDbValue(value: String?): PackageInstallState? = value?.let(PackageInstallState::valueOf)
}

class DownloadFailureCauseConverter {
    fun toDbValue(cause: DownloadFailureCause?): String? = cause?.name

    fun fromDbValue(value: String?): DownloadFailureCause? = value?.let(DownloadFailureCause::valueOf)
}

/**
 * From here on each converter names its methods from the enum's side, with "from" for writing and
 * "to" for reading, the opposite of the two classes above.
 */
class DownloadStateConverter {
    fun fromDownloadState(state: DownloadState?): String? = state?.name

    fun toDownloadState(value: String?): DownloadState? = value?.let(DownloadState::valueOf)
}

class FileStateConverter {
    fun fromFileState(state: FileState?): String? = state?.name

    fun toFileState(value: String?): FileState? = value?.let(FileState::valueOf)
}

class ChecksumTypeConverter {
    fun fromChecksumType(type: ChecksumType?): String? = type?.name

    fun toChecksumType(value: String?): ChecksumType? = value?.let(ChecksumType::valueOf)
}

class StorageTypeConverter {
    fun fromStorageType(type: StorageType?): String? = type?.name

    fun toStorageType(value: String?): StorageType? = value?.let(StorageType::valueOf)
}
