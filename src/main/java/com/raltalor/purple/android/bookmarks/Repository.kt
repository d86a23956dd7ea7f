/*
 * Generic persistence contract: save stores an object, and delete removes one and returns an Int.
 */
package com.raltalor.purple.android.bookmarks

interface Repository<T> {
    fun save(obj: T)
    fun delete(obj: T): Int
}
