/*
 * Asks the status service for a guard response once the activity is started and reacts to its
 * code: forbidden shows an access-denied dialog, update required shows an update dialog carrying
 * the response's URL, and OK starts a resource update. Both dialogs are non-cancelable and attach
 * to the activity's fragment manager.
 */
package com.raltalor.purple.android.status

import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.ui.PurpleBaseActivity
import com.raltalor.purple.android.ui.splash.AppAccessPermissionDeniedDialogFragment
import com.raltalor.purple.android.ui.splash.AppUpdateDialogFragment
import mu.KLogging as LoggingCompanion

class AppStatusChecker(private val appStatusManager: AppStatusManager, private val appResourcesManager: PurpleAppResourcesManager) {
    fun checkAppStatus(activity: PurpleBaseActivity) {
        logger().debug { "checkAppStatus" }
        // Runs the status request within the activity's lifecycle scope
        activity.lifecycleScope.launchWhenStarted {
            // launchWhenStarted pauses this block while the activity is below STARTED, so the
            // dialog transaction that follows runs on a started activity.
            val appGuardResponse = appStatusManager.appStatus()
            processAppGuardResponse(activity, appGuardResponse)
        }
    }

    private suspend fun processAppGuardResponse(activity: PurpleBaseActivity, appGuardResponse: AppGuardResponse) {
        logger().debug { "checkAppStatus -> appGuardResponse: $appGuardResponse" }
        when (appGuardResponse.code) {
            AppGuardResponseCode.FORBIDDEN -> {
                logger().info { "checkAppStatus -> forbidden -> show dialog" }
                AppAccessPermissionDeniedDialogFragment.newInstance().let {
                    // Non-cancelable, so back press or an outside touch cannot dismiss the dialog.
                    it.isCancelable = false
                    val tag = AppAccessPermissionDeniedDialogFragment.TAG
                    it.show(activity.supportFragmentManager, tag)
                }
            }

            AppGuardResponseCode.UPDATE_REQUIRED -> {
                logger().info { "checkAppStatus -> update required" }
                val url = appGuardResponse.updateUrl
                AppUpdateDialogFragment.newInstance(url).let {
                    it.isCancelable = false
                    val tag = AppUpdateDialogFragment.TAG
                    it.show(activity.supportFragmentManager, tag)
                }
            }

            AppGuardResponseCode.OK -> {
                // Only OK refreshes resources; any other code falls through to the empty else
                // branch.
                appResourcesManager.update(false)
            }

            else -> {}
        }
    }

    private companion object : LoggingCompanion()
}
