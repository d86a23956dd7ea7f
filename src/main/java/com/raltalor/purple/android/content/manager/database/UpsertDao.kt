package com.raltalor.purple.android.content.manager.database

@Suppress("unused")
interface UpsertDao<T> {

    /**
     * Must return -1 when the object already exists, as upsert relies on that.
     */
    fun insert(obj: T): Long

    fun update(obj: T)

    // An insert result of -1 means the object already exists, so it is updated instead.
    fun upsert(obj: T) {
        if (insert(obj) == -1L) update(obj)
    }

    suspend fun save(obj: T) = upsert(obj)
}
