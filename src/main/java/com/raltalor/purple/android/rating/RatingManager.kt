/*
 * Decides when to ask the user for a Play in-app review, based on a session count and elapsed days
 * kept in PersistentDataService. Creating the manager with rating enabled runs checkVersion at
 * once, so the counters restart for each new appVersion. Collecting ratingFlow then adds one
 * session for each Started lifecycle state, and sessions are counted only while something collects
 * it. launchReviewIfNeeded asks shouldShowDialog, which needs both the session and the days
 * criterion. When both pass, it records the time shown and zeroes the session count before the
 * review is requested.
 */
package com.raltalor.purple.android.rating

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import lifecycle.AppLifecycleService
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import mu.KLogging as Logger
import app.storage.PersistentDataService

@Suppress("MagicNumber")
class RatingManager(
    private val persistentDataService: PersistentDataService,
    appConfigurationManager: AppConfigurationManager,
    appLifecycleService: AppLifecycleService
) {

    private val enabled = appConfigurationManager.isRatingEnabled()
    private val minDaysSinceFirstStart = appConfigurationManager.getMinDaysSinceFirstStart()
    private val minDaysSinceLastShown = appConfigurationManager.getMinDaysSinceLastShown()
    private val minSessionsBeforeFirstPrompt = appConfigurationManager.getMinSessionsBeforeFirstPrompt()
    private val minSessionsBetweenPrompts = appConfigurationManager.getMinSessionsBetweenPrompts()
    private val appVersion = appConfigurationManager.appVersion

    /**
     * When disabled, this flow completes at once without emitting, so no sessions are ever
     * counted.
     */
    val ratingFlow: Flow<Unit> =
        if (enabled) {
            logger.debug { "enabling rating manager" }
            // Runs during construction, before any collection can count a session, so a version
            // change clears old sessions first.
            checkVersion()
            appLifecycleService.state
                .filter { state -> state == AppLifecycleState.Started }
                .onEach { startNewSession() }
                .map { }
        } else {
            flow {}
        }

    // Resets the counters whenever the stored app version differs from the current one.
    private fun checkVersion() {
        logger.debug { "checkVersion" }
        // A missing stored version, as on the first run, also differs, so the first start is
        // stamped then.
        if (persistentDataService.getString(PREF_VERSION, null) != appVersion) {
            persistentDataService.remove(PREF_SESSIONS)
            persistentDataService.remove(PREF_LAST_SHOWN)
            persistentDataService.putString(PREF_VERSION, appVersion)
            persistentDataService.putLong(PREF_FIRST_START, System.currentTimeMillis())
        }
    }

    /**
     * Because daysSince rounds up and the test is strict, a minimum of 3 passes only after more
     * than 3 full days: 3.1 days gives 4 > 3, but exactly 3 days gives 3.
     */
    private fun isDaysCriterionMet(): Boolean {
        val lastShown = persistentDataService.getLong(PREF_LAST_SHOWN, 0L)
        return if (lastShown == 0L) {
            // If no first-start time is stored, the fallback is now, which gives 0 days.
            daysSince(persistentDataService.getLong(PREF_FIRST_START, System.currentTimeMillis())) > minDaysSinceFirstStart
        } else {
            daysSince(lastShown) > minDaysSinceLastShown
        }
    }

    // Whole days elapsed since the timestamp, rounded up.
    private fun daysSince(timestamp: Long) =
        (ceil((System.currentTimeMillis() - timestamp).toDouble() /
            TimeUnit.DAYS.toMillis(1))).toInt()

    private fun launchReview(activity: AppCompatActivity) {
        logger.debug { "launchReview" }
        // The work waits until the activity is at least started and runs in the activity's
        // lifecycle scope.
        activity.lifecycleScope.launchWhenStarted {
            try {
                val reviewManager = ReviewManagerFactory.create(activity)
                val reviewInfo = reviewManager.requestReview()

                reviewManager.launchReview(activity, reviewInfo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.warn(e) { "launchReview -> review flow unavailable, skipping" }
            }
        }
    }

    private fun startNewSession() {
        logger.debug { "newSession" }
        // Read, increment and write back, starting from 0 when nothing is stored.
        val newCount = persistentDataService.getInt(PREF_SESSIONS, 0) + 1
        persistentDataService.putInt(PREF_SESSIONS, newCount)
        logger.debug { "newSession -> new count: $newCount" }
    }

    private fun isSessionCriterionMet(): Boolean {
        val lastShown = persistentDataService.getLong(PREF_LAST_SHOWN, 0L)
        val sessions = persistentDataService.getInt(PREF_SESSIONS, 0)
        // The comparison is strict, so with a minimum of 3 the fourth counted session is the first
        // to pass.
        return if (lastShown == 0L) sessions > minSessionsBeforeFirstPrompt else sessions > minSessionsBetweenPrompts
    }

    /**
     * Keys for the stored rating state; the companion also supplies logger.
     */
    companion object : Logger() {
        private const val PREF_VERSION = "RATING_PREF_VERSION"
        private const val PREF_FIRST_START = "RATING_PREF_FIRST_START"
        private const val PREF_SESSIONS = "RATING_PREF_SESSIONS"
        private const val PREF_LAST_SHOWN = "RATING_PREF_LAST_SHOWN"
    }

    fun launchReviewIfNeeded(activity: AppCompatActivity) {
        logger.debug { "launchReviewIfNeeded" }
        if (shouldShowDialog()) {
            launchReview(activity)
        }
    }

    /**
     * Not a pure query: a true result stores the show time and resets sessions to 0, so an
     * immediate second call needs 0 sessions to exceed minSessionsBetweenPrompts.
     */
    fun shouldShowDialog(): Boolean {
        logger.debug { "shouldShowDialog" }
        if (!enabled) {
            return false
        }
        logger.debug { "shouldShowDialog -> enabled" }
        val sessionsOk = isSessionCriterionMet()
        val daysOk = isDaysCriterionMet()
        logger.debug { "shouldShowDialog -> sessions: $sessionsOk, days: $daysOk" }
        if (sessionsOk && daysOk) {
            logger.debug { "shouldShowDialog -> both criteria met" }
            persistentDataService.putLong(PREF_LAST_SHOWN, System.currentTimeMillis())
            persistentDataService.putInt(PREF_SESSIONS, 0)
            return true
        }
        return false
    }
}
