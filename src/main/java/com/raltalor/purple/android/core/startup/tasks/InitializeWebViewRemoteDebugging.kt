/*
 * Startup task that, only when the app is debuggable, enables WebView remote debugging with
 * StrictMode's VM policy briefly swapped for an empty one.
 */
package com.raltalor.purple.android.core.startup.tasks

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.startup.StartupTask

class InitializeWebViewRemoteDebugging(private val application: Application) : StartupTask(
    identifier = "InitializeWebViewRemoteDebugging"
) {

    override suspend fun performInitialization() {
        // Debuggability comes from the FLAG_DEBUGGABLE bit in the application flags.
        val isDebug = application.applicationInfo.flags and (ApplicationInfo.FLAG_DEBUGGABLE) != 0
        if (isDebug) {
            withContext(Dispatchers.IO) {
                val oldPolicy = StrictMode.getVmPolicy()
                StrictMode.setVmPolicy(VmPolicy.Builder().build())
                WebView.setWebContentsDebuggingEnabled(true)
                // Restoring the saved policy limits the empty policy to the debugging call alone.
                StrictMode.setVmPolicy(oldPolicy)
            }
        }
    }
}
