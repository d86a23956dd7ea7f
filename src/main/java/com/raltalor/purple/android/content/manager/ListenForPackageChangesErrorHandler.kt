/*
 * Error handler for package-change flows that logs the throwable through AndroidContentManager's
 * logger with a fixed lazy message.
 */
package com.raltalor.purple.android.content.manager

import app.content.download.PackageEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ListenForPackageChangesErrorHandler :
    suspend (FlowCollector<PackageEvent.PackageStateChanged>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PackageEvent.PackageStateChanged>, throwable: Throwable) {
        // The collector is never used, so nothing is emitted after an error.
        AndroidContentManager.logger.error(throwable, ListenForPackageChangesErrorMessage)
    }
}
