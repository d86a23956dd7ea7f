/*
 * Builds the file index for one package version: marks it INDEXING, turns its bundles' assets into
 * MISSING file records, loads files from the bundles' pkars with the given classifier, then writes
 * both in one transaction and marks the version INCOMPLETE. On failure, a version without bundles
 * is removed and rethrown, XAR errors are unwrapped to a root cause and translated, and any other
 * error is logged, recorded as INDEXING_FAILED and rethrown.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.commons.network.NetworkException
import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.xar.HttpException
import com.raltalor.xar.XarException
import app.database.PackageFile
import java.io.IOException
import java.io.InterruptedIOException
import javax.net.ssl.SSLException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun PackageStore.indexPackageContent(
    cp: ContentPackage,
    id: String,
    version: Int,
    pkar: FileClassifier
) {
    try {
        setStateForContentVersion(cp, PackageInstallState.INDEXING)
        val bundles = packageBundleDao.list(id, version)
        if (bundles.isEmpty()) {
            throw PackageWithoutBundlesException("No bundles for package $id / $version")
        }
        val assets = bundles.assets().map { asset ->
            PackageFile(asset.id, asset.fileName, asset.size, FileState.MISSING, 0)
        }.toList()
        val pkarFiles = loadPkarFiles(bundles.pkars(), pkar)
        // NonCancellable keeps the transaction and the INCOMPLETE update together even if the
        // coroutine is cancelled while they run.
        withContext(NonCancellable) {
            contentDatabase.runInTransaction {
                addToIndex(assets, pkarFiles, this@indexPackageContent)
            }
            setStateForContentVersion(cp, PackageInstallState.INCOMPLETE)
        }
        PackageStore.logger.info { "[${cp.id}] Indexing complete" }
    } catch (e: Exception) {
        var throwable: Throwable? = e
        if (e is PackageWithoutBundlesException) {
            packageDao.removeVersion(id, version)
            throw e
        } else if (e is InterruptedIOException) {
            PackageStore.logger.warn { "[${cp.id}] Index cancelled" }
        } else if (e is XarException) {
            // Unwrap nested XarExceptions down to the underlying cause
            var xarRootCause: Throwable = e
            // Walks down the causes while the current throwable is a XarException; for example,
            // Xar(Xar(IOException)) yields the IOException, while a XarException with no cause
            // stays itself.
            while (xarRootCause.cause != null && xarRootCause is XarException) {
                xarRootCause = xarRootCause.cause!!
            }
            when (xarRootCause) {
                is InterruptedIOException -> {
                    PackageStore.logger.warn { "[${cp.id}] Index cancelled" }
                    // Nulling it makes the fallback below use the original e, so the failure is
                    // still recorded.
                    throwable = null
                }
                is HttpException -> throwable = xarRootCause.fromHttpException()
                is SSLException,
                is IOException -> throwable = NetworkException(cause = e)
                else -> throwable = xarRootCause
            }
        }
        (throwable ?: e).let { it1 ->
            val failureCause = it1.toFailureCause()
            // Attaches the original exception but prefers the mapped throwable's message.
            PackageStore.logger.error(e) { "[${cp.id}] Error indexing package: ${it1.message ?: e.message}, cause: $failureCause" }
            // Lets the failure state be written even when cancellation caused the error.
            withContext(NonCancellable) {
                setStateForContentVersion(cp, PackageInstallState.INDEXING_FAILED, failureCause)
            }
            throw it1
        }
    }
}
