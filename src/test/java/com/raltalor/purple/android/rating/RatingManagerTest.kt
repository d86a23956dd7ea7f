/*
 * Drives a RatingManager through app sessions and stored timestamps and checks when
 * shouldShowDialog answers true. Sessions come from a MutableStateFlow serving as the app
 * lifecycle, where each Started/Stopped pair is one session. Days are set by writing
 * RATING_PREF_FIRST_START and RATING_PREF_LAST_SHOWN straight into the SharedPreferences the
 * manager reads. Each manager's ratingFlow is collected in scope, and a counter of its emissions
 * shows how many sessions the manager registered.
 */
package com.raltalor.purple.android.rating

import android.app.Application
import android.content.Context
import app.storage.SharedPreferencesDataService
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.AppLifecycleService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import testing.fake

/**
 * The rating prompt's rule: more sessions than the minimum (first prompt, then between prompts)
 * and more days than the minimum (since the first start, then since the last prompt); a new app
 * version starts over; a disabled prompt never shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("rating", Context.MODE_PRIVATE)
    private val data = SharedPreferencesDataService(app.resources, prefs)
    /**
     * Starts at Stopped, so the first Started set in sessions() is a real change that the flow
     * emits.
     */
    private val lifecycle = MutableStateFlow(AppLifecycleState.Stopped)
    private val lifecycleService = object : AppLifecycleService {
        override val state = lifecycle
    }
    /**
     * Unconfined runs the collectors in the thread that changes the lifecycle, so the emission
     * count is current as soon as sessions() returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() = scope.cancel()

    /**
     * Answers the manager's configuration calls by method name, and any other method gets null.
     * With these numbers a first prompt needs more than 3 sessions and more than 2 days since the
     * first start. A later prompt needs more than 2 sessions and more than 1 day since the last
     * one.
     */
    private fun configuration(enabled: Boolean, version: String) = fake<AppConfigurationManager> { name, _ ->
        when (name) {
            "isRatingEnabled" -> enabled
            "getMinDaysSinceFirstStart" -> 2
            "getMinDaysSinceLastShown" -> 1
            "getMinSessionsBeforeFirstPrompt" -> 3
            "getMinSessionsBetweenPrompts" -> 2
            "getAppVersion" -> version
            else -> null
        }
    }

    private fun start(enabled: Boolean = true, version: String = "1.0"): Pair<RatingManager, () -> Int> {
        val manager = RatingManager(data, configuration(enabled, version), lifecycleService)
        var emitted = 0
        // Counting the emissions of ratingFlow tells the test how many sessions the manager saw.
        manager.ratingFlow.onEach { emitted++ }.launchIn(scope)
        return manager to { emitted }
    }

    /**
     * Setting Started and then Stopped is one session; both are real value changes, so the state
     * flow does not merge them.
     */
    private fun sessions(count: Int) = repeat(count) {
        lifecycle.value = AppLifecycleState.Started
        lifecycle.value = AppLifecycleState.Stopped
    }

    /**
     * For example, daysAgo(3) is the current time minus 259,200,000 ms.
     */
    private fun daysAgo(days: Int) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())

    @Test
    fun promptNeedsEnoughSessionsAndDays() {
        val (manager, emitted) = start()
        sessions(3)
        prefs.edit().putLong("RATING_PREF_FIRST_START", daysAgo(3)).apply()
        // Exactly the minimum of 3 sessions fails, because the rule asks for more than the
        // minimum.
        assertFalse("3 sessions are not more than 3", manager.shouldShowDialog())
        sessions(1)
        // One emission per session: 3 + 1.
        assertEquals(4, emitted())
        prefs.edit().putLong("RATING_PREF_FIRST_START", daysAgo(1)).apply()
        assertFalse("1 day since the first start is too soon", manager.shouldShowDialog())
        prefs.edit().putLong("RATING_PREF_FIRST_START", daysAgo(3)).apply()
        assertTrue(manager.shouldShowDialog())
        // Showing the prompt resets the counts, so the very next call is false.
        assertFalse("shown: the counters start over", manager.shouldShowDialog())

        sessions(3)
        // 3 sessions exceed the 2 needed between prompts, but the last prompt was just now, under
        // the 1-day minimum.
        assertFalse("shown today", manager.shouldShowDialog())
        prefs.edit().putLong("RATING_PREF_LAST_SHOWN", daysAgo(2)).apply()
        assertTrue("3 sessions and 2 days since the last prompt", manager.shouldShowDialog())

        sessions(4)
        prefs.edit().putLong("RATING_PREF_LAST_SHOWN", daysAgo(5)).apply()
        // Stops the first manager's collector, so only the new manager's flow is collected from
        // here on.
        scope.coroutineContext.cancelChildren()
        val (updated, _) = start(version = "2.0")
        sessions(2)
        prefs.edit().putLong("RATING_PREF_FIRST_START", daysAgo(5)).apply()
        // The 4 sessions counted under version 1.0 do not carry over, and 2 sessions under 2.0
        // fall short of the first prompt's minimum.
        assertFalse("a new version needs the first prompt's sessions again", updated.shouldShowDialog())
    }

    @Test
    fun disabledPromptCountsNothingAndNeverShows() {
        val (manager, emitted) = start(enabled = false)
        sessions(10)
        prefs.edit().putLong("RATING_PREF_FIRST_START", daysAgo(30)).apply()
        // A disabled prompt emits nothing for any of the 10 sessions.
        assertEquals(0, emitted())
        assertFalse(manager.shouldShowDialog())
    }
}
