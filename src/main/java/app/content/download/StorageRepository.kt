package app.content.download

import com.raltalor.purple.android.content.manager.database.Storage
import kotlinx.coroutines.flow.SharedFlow

interface StorageRepository {

    /**
     * Refreshes the available storages
     */
    suspend fun updateStorages()

    suspend fun findStorage(id: String): Storage?

    suspend fun findMountedStorage(id: String): Storage?

    suspend fun removeStorage(storage: Storage): Boolean

    /**
     * Returns a flow of storage events
     */
    fun observeEvents(): SharedFlow<StorageEvent>

    /**
     * Covers every known storage, mounted or not; listMounted narrows this.
     */
    suspend fun listAllStorage(): List<Storage>

    suspend fun listMounted(): List<Storage>

    /**
     * Sealed class representing storage events
     */
    sealed class StorageEvent {
        data class Mount(val storage: Storage) : StorageEvent()

        data class Eject(val storage: Storage) : StorageEvent()
    }
}
