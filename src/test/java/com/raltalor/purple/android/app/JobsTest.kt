/*
 * Drives the app's JavaScript bridges on the kiosk home's web view as the page would, with one
 * test for each job: subscription codes and catalog syncing, purchases, credential login and
 * logout, browser login, push registration, push notifications and the feedback mail. setUp grants
 * the notification permission before the launch, then waits for the home screen and wraps its web
 * view in a JobsBridge. Answers are the callback scripts that the bridges send back, checked by
 * their prefix, and waits on asynchronous work go through app.idleUntil. The
 * ScriptRecordingWebView shadow is registered for every test in the class.
 */
package com.raltalor.purple.android.app

import android.Manifest
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.R
import com.raltalor.purple.android.push.FcmIntentService
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import tasks.PushTask

/**
 * The kiosk's jobs, each from PurpleApplication and MainActivity as the program joins them: the
 * kiosk home's page calls the app's JavaScript bridges as its JavaScript does, against the
 * stand-in catalog server and the billing stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [ScriptRecordingWebView::class])
class JobsTest {

    /** Past the onboarding, in a build with push and feedback mails switched on (config.xml has them off). */
    private val app = RunningApp(settings = mapOf("show_onboarding" to false, "push_configured" to true, "push_enabled" to true, "feedback_enabled" to true))
    /**
     * The lateinit fields are set in setUp, in this order, before any test runs; reading one
     * earlier throws.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var home: WebFragment
    private lateinit var bridge: JobsBridge

    @Before
    fun setUp() {
        // the user allowed notifications before this start (a context of the default device: the app is not made yet)
        shadowOf(object : ContextWrapper(null) { override fun getDeviceId() = DEVICE_ID_DEFAULT }).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The launch comes after the permission grant, so the app finds notifications already
        // allowed at its start.
        controller = app.launch()
        activity = controller.get()
        home = app.awaitScreen(activity)
        // The bridge wraps the home's web view, whose JavaScript interfaces are the ones the page
        // calls.
        bridge = JobsBridge(app, home.requireView().findViewById<PurpleWebView>(R.id.webView))
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun aSubscriptionCodeUnlocksIssuesThatTheKioskThenSyncsIntoItsLocalIssues() {
        // An unknown code is answered through the error callback, with INVALID_CODE as the first
        // field of the error.
        val invalid = bridge.call("_store", "addSubscriptionCode", "k1", """{"code":"no-such-code"}""")
        assertTrue(invalid, invalid.startsWith("window.purple._callCallbackWithError(\"k1\", {\"code\":\"INVALID_CODE\""))
        val valid = bridge.call("_store", "addSubscriptionCode", "k2", """{"code":"sample-code-1"}""")
        assertTrue(valid, valid.startsWith("window.purple._callCallbackWithResult(\"k2\""))
        val codes = bridge.call("_store", "getSubscriptionCodes", "k3")
        // The valid code is listed in upper case although it was entered in lower case, and the
        // refused code is not stored at all.
        assertTrue(codes, "SAMPLE-CODE-1" in codes && "NO-SUCH-CODE" !in codes)

        // the catalog syncs that the start and the two codes set off are done before the page syncs
        val work = WorkManager.getInstance(app.application)
        // At least three finished runs of the unique catalog-synchronization work are awaited: one
        // from the start and one from each code; fewer would let the page sync read a stale
        // catalog.
        app.idleUntil { work.getWorkInfosForUniqueWork("catalogSynchronization").get().let { it.size >= 3 && it.all { w -> w.state.isFinished } } }
        // syncLocalIssues answers with a result callback that carries no value.
        assertEquals("window.purple._callCallbackWithResult(\"k4\");", bridge.call("_catalog", "syncLocalIssues", "k4", """{"issueIds":["issue-1","issue-2","issue-3"]}"""))
        val local = app.io { home.purpleWebViewContext.catalogManager.getCatalogIssues() }
        // the free issue is the reader's too
        assertEquals(listOf("issue-1" to true, "issue-2" to true, "issue-3" to true), local.map { it.id to it.isPurchased }.sortedBy { it.first })
    }

    @Test
    fun aPurchaseIsRefusedByTheStoreAndTheIssueStaysLocked() {
        // The store knows no such product, so the purchase comes back as UNKNOWN_PRODUCT.
        val refused = bridge.call("_store", "purchase", "p1", """{"productId":"com.example.daily.issue2"}""")
        assertTrue(refused, refused.startsWith("window.purple._callCallbackWithError(\"p1\", {\"code\":\"UNKNOWN_PRODUCT\""))
        val issue = app.io {
            // cache is false, so the details are read fresh and not from anything cached before
            // the purchase attempt.
            home.purpleWebViewContext.catalogManager.getLocalIssueDetails(listOf("issue-2"), null, null, cache = false).single()
        }
        // A refused purchase leaves the issue both unpurchased and without any contents.
        assertTrue("$issue", !issue.isPurchased && issue.issueContents.isEmpty())
    }

    @Test
    fun loginWithCredentialsIsRefusedForAWrongPasswordAndGivesTheUserForTheRightOneUntilTheLogout() {
        val refused = bridge.call("_entitlement", "login", "l1", """{"username":"reader@example.com","password":"wrong"}""")
        // A wrong password is answered through the error callback with INVALID_CREDENTIALS.
        assertTrue(refused, refused.startsWith("window.purple._callCallbackWithError(\"l1\", {\"code\":\"INVALID_CREDENTIALS\""))
        val user = bridge.call("_entitlement", "login", "l2", """{"username":"reader@example.com","password":"secret"}""")
        // The right password answers with the user and a LOGGED_IN state.
        assertTrue(user, "\"username\":\"reader@example.com\"" in user && "\"loginState\":\"LOGGED_IN\"" in user)
        val data = bridge.call("_entitlement", "getUserData", "l3")
        // The user data carries the subscriber role while logged in.
        assertTrue(data, "\"roles\":[\"subscriber\"]" in data && "\"loginState\":\"LOGGED_IN\"" in data)
        assertEquals("window.purple._callCallbackWithResult(\"l4\");", bridge.call("_entitlement", "logout", "l4"))
        val loggedOut = bridge.call("_entitlement", "getUserData", "l5")
        // After the logout the data shows LOGGED_OUT and no longer contains the username.
        assertTrue(loggedOut, "\"loginState\":\"LOGGED_OUT\"" in loggedOut && "reader@example.com" !in loggedOut)

        // The logout link of a page logs a logged-in user out too.
        bridge.call("_entitlement", "login", "l6", """{"username":"reader@example.com","password":"secret"}""")
        // The logout action URL is handled through the app bridge and answers with an empty result
        // callback.
        assertEquals("window.purple._callCallbackWithResult(\"l7\");", bridge.call("_app", "performActionUrl", "l7", """{"actionUrl":"purple://kiosk/entitlement/logout/perform"}"""))
        val linkLoggedOut = bridge.call("_entitlement", "getUserData", "l8")
        assertTrue(linkLoggedOut, "\"loginState\":\"LOGGED_OUT\"" in linkLoggedOut)
    }

    @Test
    fun aLoginInTheBrowserAnswersThePageWithTheParametersOfItsCallbackLink() {
        // The web view is looked up here because callBridge is used directly, with a block that
        // plays the browser's side.
        val webView = home.requireView().findViewById<PurpleWebView>(R.id.webView)
        val answer = app.callBridge(
            webView, "_app", "performAuthentication", "a1", """{"url":"https://login.example.com/authorize","callbackParamName":"redirect_uri"}"""
        ) {
            // Opening the browser is asynchronous, so the next started activity is peeked until it
            // exists.
            app.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val login = shadowOf(activity).nextStartedActivity.data!!
            assertEquals("login.example.com", login.host)
            val callback = Uri.parse(login.getQueryParameter("redirect_uri"))
            // The callback link is compared without its query, which holds the per-attempt
            // parameters.
            assertEquals("purplekiosk://app/login/callback", callback.buildUpon().clearQuery().build().toString())
            // a callback of another attempt is left alone; the browser's own comes back as a deep link
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("purplekiosk://app/login/callback?nonce=other&code=stolen")))
            // The real callback keeps its own parameters and gains code=abc, as the browser's
            // redirect would add it.
            controller.newIntent(Intent(Intent.ACTION_VIEW, callback.buildUpon().appendQueryParameter("code", "abc").build()))
        }
        // The answer keeps the attempt's own nonce and the code from the real callback; the other
        // attempt's callback with its different nonce never reaches it.
        assertTrue(answer, answer.startsWith("window.purple._callCallbackWithResult(\"a1\", {\"parameters\":{\"nonce\":\"") && answer.endsWith("\",\"code\":\"abc\"}});"))
    }

    @Test
    fun theStartRegistersForPushANewTokenReplacesTheRegisteredOneAndAStartWithPushOffDeletesIt() {
        // Reads the three metadata keys, giving each call a unique callback id; the JSON is cut
        // out of the answer, so for an answer ending in ", {"a":null});" the parsed object is
        // {"a":null} and JSON null becomes Kotlin null.
        fun metadata() = JsonParser.parseString(
            bridge.call("_metadata", "getMetadata", "m${System.nanoTime()}", """{"keys":["push_registration_token","firebase_instance_id","firebase_instance_token"]}""")
                .substringAfter(", ").removeSuffix(");")
        ).asJsonObject.entrySet().associate { (key, value) -> key to value.takeUnless { it.isJsonNull }?.asString }
        // Registration happens asynchronously after the start, so the metadata is polled until a
        // token is present.
        app.idleUntil { metadata()["push_registration_token"] != null }
        val registered = metadata()
        val token = registered["push_registration_token"]!!
        assertEquals(token, registered["firebase_instance_token"])
        // The registered token equals the messaging token and starts with the instance id followed
        // by a colon.
        assertTrue("$registered", token.startsWith(registered["firebase_instance_id"] + ":"))

        // A freshly created messaging service receives the refreshed token, as the messaging
        // library would deliver it.
        Robolectric.buildService(FcmIntentService::class.java).create().get().onNewToken("a-refreshed-token")
        // The token is replaced asynchronously, so the wait ends only when it differs from the
        // first one.
        app.idleUntil { metadata()["push_registration_token"] != token }
        assertEquals("a-refreshed-token", metadata()["push_registration_token"])

        // push switched off in the settings: the next start's push task deletes the registration and the messaging token
        PreferenceManager.getDefaultSharedPreferences(app.application).edit().putBoolean("push_configured", false).commit()
        // The push task's initialization is called directly here, in place of a new start of the
        // app.
        app.io { PushTask(app.application.pushManagerProvider).performInitialization() }
        val unregistered = metadata()
        assertEquals(null, unregistered["push_registration_token"])
        // The registration token is gone, and the messaging token is present again but differs
        // from the deleted one.
        assertTrue("$unregistered", unregistered["firebase_instance_token"].let { it != null && it != token })
    }

    @Test
    fun aPushMessageBecomesANotificationThatOpensItsDeepLink() {
        // A message of type 1 with a text and a deep link is handed to a freshly created messaging
        // service.
        Robolectric.buildService(FcmIntentService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender").addData("type", "1").addData("msg", "A new issue is out")
                .addData("deep_link", "purplekiosk://kiosk/issue/issue-1/open").build()
        )
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(app.application.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("A new issue is out", shadowOf(notification).contentText)
        val intent = shadowOf(notification.contentIntent).savedIntent
        // The notification's intent targets MainActivity and carries the message's deep link as
        // its data.
        assertEquals(MainActivity::class.java.name to "purplekiosk://kiosk/issue/issue-1/open", intent.component!!.className to intent.dataString)
    }

    @Test
    fun theFeedbackActionUrlOpensAMailBuiltFromTheTemplates() {
        // The feedback action URL answers with an empty result callback and starts a chooser.
        assertEquals("window.purple._callCallbackWithResult(\"f1\");", bridge.call("_app", "performActionUrl", "f1", """{"actionUrl":"purple://app/feedback/mail/open"}"""))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, typed as an e-mail message.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "message/rfc822", mail.action to mail.type)
        assertEquals("Purple Kiosk (Android) feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        // The body is built from templates that include the app version and the device id lines.
        assertTrue(body, "App version: " in body && "Device ID: " in body)
    }
}

/** The kiosk page's side of the app's JavaScript bridges in [webView]. */
class JobsBridge(private val app: RunningApp, private val webView: WebView) {

    /** Calls a bridge method as the page's JavaScript does, and gives the answer it sends back. */
    fun call(bridge: String, method: String, callbackId: String, vararg json: String) =
        app.callBridge(webView, bridge, method, callbackId, *json)
}
