/*
 * Predicate that negates the flag, so it is true once downloading is false.
 */
package com.raltalor.purple.android.content.manager

internal class WaitForDownloadStopCondition : suspend (Boolean) -> Boolean {
    override suspend fun invoke(downloading: Boolean): Boolean {
        return !downloading
    }
}
