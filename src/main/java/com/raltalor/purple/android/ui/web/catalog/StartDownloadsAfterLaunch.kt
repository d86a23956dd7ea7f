/*
 * When invoked, returns a fixed text for the startDownloads step after launch.
 */
package com.raltalor.purple.android.ui.web.catalog

private object StartDownloadsAfterLaunch : () -> Any {
    override fun invoke(): Any {
        return "startDownloads -> after launch"
    }
}
