/*
 * Gives every activity the same injected services, checks the app status again whenever it comes
 * back from the background, and offers a helper that runs work only while the activity is started.
 */
package com.raltalor.purple.android.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.status.AppStatusChecker
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.tracking.TrackingManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the app's activities: holds the services every screen of the activity reaches, and
 * checks the app status again each time the activity comes back from the background (the splash
 * screen checks it at start).
 */
abstract class PurpleBaseActivity : AppCompatActivity() {

    /**
     * This class never sets these lateinit fields; reading one before injection has filled it
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appStatusManager: AppStatusManager

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var appConfigurationManager: AppConfigurationManager

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var purpleAppResourcesManager: PurpleAppResourcesManager

    @Inject
    lateinit var kioskContext: KioskContext

    @Inject
    lateinit var appStatusChecker: AppStatusChecker

    /**
     * onRestart follows only an onStop, so the first start is never checked here.
     */
    override fun onRestart() {
        super.onRestart()
        // Runs on every return from the background, passing this activity to the checker.
        appStatusChecker.checkAppStatus(this)
    }

    /**
     * Runs [block] each time the activity is started, cancelling it when the activity stops.
     */
    fun launchWhileStarted(block: suspend CoroutineScope.() -> Unit): Job =
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }
}
