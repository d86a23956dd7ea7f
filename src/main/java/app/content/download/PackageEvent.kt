/*
 * Describes changes to packages, as emitted by ContentManager.observePackageEvents; add, remove
 * and update events name the storage, and update events keep both package versions.
 */
package app.content.download

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage

sealed class PackageEvent {
    data class PackageAdded(val storage: Storage, val contentPackage: ContentPackage) :
        PackageEvent()

    data class PackageDownloadProgressChanged(val contentPackage: ContentPackage, val progress: Int) :
        PackageEvent()

    data class PackageRemoved(val storage: Storage, val contentPackage: ContentPackage) :
        PackageEvent()

    /**
     * Carries both the old and the new ContentStatus, so a collector sees the transition, such as
     * Indexing to Completed, without keeping its own copy of the state.
     */
    data class PackageStateChanged(
        val contentPackage: ContentPackage,
        val oldState: ContentStatus,
        val newState: ContentStatus
    ) : PackageEvent()

    data class PackageUpdated(
        val storage: Storage,
        val oldPackage: ContentPackage,
        val newPackage: ContentPackage
    ) : PackageEvent()
}
