/*
 * Tracks storages: lists all of them or only mounted ones, finds one by id, checks whether one is
 * mounted, and broadcasts mount and eject events through a SharedFlow.
 */
package app.content.download

import com.raltalor.purple.android.content.manager.database.Storage
import kotlinx.coroutines.flow.SharedFlow

interface StorageRepository {

    /**
     * Refreshes the available storages
     */
    suspend fun refreshStorages()

    /**
     * The nullable result leaves callers to handle an id that matches no storage.
     */
    suspend fun findStorage(id: String): Storage?

    suspend fun findStorageById(id: String): Storage?

    suspend fun isStorageMounted(storage: Storage): Boolean

    /**
     * Returns a flow of storage events
     */
    fun observeStorageEvents(): SharedFlow<StorageEvent>

    suspend fun listStorages(): List<Storage>

    suspend fun listMountedStorages(): List<Storage>

    /**
     * Sealed class representing storage events
     */
    sealed class StorageEvent {
        data class StorageMount(val storage: Storage) : StorageEvent()

        data class StorageEject(val storage: Storage) : StorageEvent()
    }
}
