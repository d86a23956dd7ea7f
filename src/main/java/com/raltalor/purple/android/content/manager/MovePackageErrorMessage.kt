/*
 * Lazy error message for a failed move, naming the target storage and the exception's message.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.Storage

internal class MovePackageErrorMessage(private val storage: Storage, private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "Could not move contents to $storage: ${e.message}"
    }
}
