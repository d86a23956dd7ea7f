/*
 * Writes timestamped warnings and exceptions to the local logger and, when Crashlytics is
 * available, to Firebase Crashlytics as well. Crashlytics is used only after setApplication has
 * been given a non-null Application and Firebase apps exist. Until then, or after passing null,
 * messages reach only the local logger. Both logging methods lock on this object, so concurrent
 * messages are handled one at a time.
 */
package com.raltalor.purple.android.app

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import mu.KLogging as LoggingSupport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CrashReportManager : LoggingSupport() {

    private var application: Application? = null

    @Suppress("SpellCheckingInspection")
    private fun timestamp(): String {
        // Minute-precision UTC time with a literal Z suffix; a new formatter is built on each
        // call.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    private fun hasFirebaseApps(application: Application?): Boolean {
        return if (application != null) {
            FirebaseApp.getApps(application).isNotEmpty()
        } else {
            false
        }
    }

    /**
     * Checking for Firebase apps first keeps FirebaseApp.getInstance from running when none exist.
     */
    private fun isCrashlyticsEnabled(application: Application?): Boolean {
        return hasFirebaseApps(application) && FirebaseApp.getInstance().get(
            FirebaseCrashlytics::class.java
        ) != null
    }

    @Synchronized
    fun logException(warning: String, e: Throwable) {
        val message = "${timestamp()} $warning"
        logger().error(e) { message }
        if (isCrashlyticsEnabled(application)) {
            with(FirebaseCrashlytics.getInstance()) {
                log(message)
                recordException(e)
            }
        }
    }

    @Synchronized
    fun logWarning(warning: String) {
        val message = "${timestamp()} $warning"
        logger().warn { message }
        if (isCrashlyticsEnabled(application)) {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }

    fun setApplication(app: Application?) {
        application = app
    }

}
