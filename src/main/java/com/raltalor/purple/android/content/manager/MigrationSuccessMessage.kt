/*
 * Supplies, when invoked, the log line saying a storage was migrated and its packages.json is
 * being renamed.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.Storage

internal class MigrationSuccessMessage(private val storage: Storage): () -> String {
    override fun invoke() = "Successfully migrated all issues in $storage - renaming old packages.json"
}
