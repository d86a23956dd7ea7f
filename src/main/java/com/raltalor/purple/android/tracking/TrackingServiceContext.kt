/*
 * Bundles the application, the tracking, device-ID, configuration, action-URL, push, consent and
 * user-interaction managers, and a mutable current activity. Only application and currentActivity
 * are public. The class has no methods.
 */
package com.raltalor.purple.android.tracking

import android.app.Activity
import android.app.Application
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.push.PushManager
import app.locale.DeviceIdManager

class TrackingServiceContext(
    val application: Application,
    private val trackingManager: TrackingManager,
    private val deviceIdManager: DeviceIdManager,
    private val configurationManager: ConfigurationManager,
    private val actionUrlManager: ActionUrlManager,
    private val pushManager: PushManager,
    private val consentManagementPlatform: ConsentManagementPlatform,
    private val userInteractionManager: UserInteractionManager,
    var currentActivity: Activity? = null
)
