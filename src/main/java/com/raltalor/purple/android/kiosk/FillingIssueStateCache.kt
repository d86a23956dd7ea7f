/*
 * Supplies one constant log message as a no-argument string function.
 */
package com.raltalor.purple.android.kiosk

/**
 * Log message in [PurpleIssueContentManager.onCreate].
 */
internal object FillingIssueStateCache : () -> String {

    override fun invoke(): String = "Filling issue state cache"
}
