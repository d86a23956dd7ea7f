package com.raltalor.purple.android.content.manager.database

abstract class StorageDao : UpsertDao<Storage> {

    /**
     * Returns null when no storage has this id.
     */
    abstract suspend fun getStorage(id: String): Storage?

    abstract suspend fun getAllStorages(): List<Storage>

    /** Inserts the storage, or updates the row of the same id. */
    open fun insertStorage(storage: Storage) = upsert(storage)
}
