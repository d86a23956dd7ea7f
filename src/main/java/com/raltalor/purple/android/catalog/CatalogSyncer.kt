/*
 * Contract for a suspending catalog sync, with a flag requesting full sync.
 */
package com.raltalor.purple.android.catalog

interface CatalogSyncer {
    suspend fun sync(fullSync: Boolean)
}
