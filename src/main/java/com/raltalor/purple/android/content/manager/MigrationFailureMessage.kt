/*
 * Builds the log text for a failed storage migration from the storage and the exception's message,
 * only when invoked.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.Storage

internal class MigrationFailureMessage(
    private val storage: Storage,
    private val e: Exception) : () -> String {
    override fun invoke() = "Could not migrate storage path $storage: ${e.message}"
}
