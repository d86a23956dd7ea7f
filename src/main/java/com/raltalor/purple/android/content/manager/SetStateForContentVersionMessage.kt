/*
 * Formats a log line naming the package, the target install state and the optional failure cause.
 * A null cause appears as the text null, because string templates print null references that way.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause

internal class SetStateForContentVersionMessage(
    private val cp: ContentPackage,
    private val state: PackageInstallState,
    private val cause: DownloadFailureCause?): () -> String {
    override fun invoke() = "setStateForContentVersion($cp, $state, $cause)"
}
