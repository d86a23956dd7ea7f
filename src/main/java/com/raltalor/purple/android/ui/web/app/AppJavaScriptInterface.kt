/*
 * Bridges a WebView page to the app: it pushes connectivity and activity lifecycle changes to page
 * listeners, opens URLs externally, dispatches action URLs, and runs a browser login that waits
 * for a nonce-matched callback. Connectivity changes arrive through the ConnectivityListener
 * callbacks and go through notifyConnectivityState, which posts to the WebView. Lifecycle changes
 * are written into a MutableStateFlow and collected in a scope owned by supervisorJob. The page
 * turns each stream on and off with hasConnectionStateListeners and hasLifecycleListeners.
 * cancelAll stops both streams but allows them to be re-enabled; destroy stops them for good and
 * detaches the lifecycle observer.
 */
package com.raltalor.purple.android.ui.web.app

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.connectivity.NetworkType
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.gson
import com.raltalor.purple.android.ui.web.parseAs
import app.context.findActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import java.util.regex.Pattern
import kotlin.coroutines.resume
import mu.KLogging as Logger
import resources.R
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import utils.hash

/**
 * With registerActivityLifecycle true, the init block reads the lazy activity during construction,
 * so the WebView's context must then resolve to a ComponentActivity or construction throws.
 * actionUrlManager is read at each use, so replacing it affects later calls.
 */
@Suppress("unused")
class AppJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val connectivityService: ConnectivityService,
    @Suppress("MemberVisibilityCanBePrivate")
    var actionUrlManager: ActionUrlManager,
    registerActivityLifecycle: Boolean = false,
) : BaseJavaScriptInterface(webView, dispatcherProvider), ConnectivityListener {

    /**
     * These flags record the page's last enable state and decide whether the next enable call is a
     * fresh transition. releaseListeners resets both.
     */
    private var connectionStateListening = false
    private var lifecycleListening = false

    /**
     * Thrown only on first access. destroy reads it only when an observer was registered, so
     * without registration the lookup never runs.
     */
    private val activity: ComponentActivity by lazy {
        webView.context.findActivity() as? ComponentActivity
            ?: throw IllegalArgumentException("Only ComponentActivity is supported")
    }

    /**
     * A new collector receives the current value at once, so enabling lifecycle listeners before
     * any event arrives reports STOPPED.
     */
    private val lifecycleEvents = MutableStateFlow(LifecycleEvent(LifecycleEventType.STOPPED))

    /**
     * Parents only the lifecycle collector. cancelChildren stops that collector but leaves
     * coroutineScope usable for a later restart.
     */
    private val supervisorJob = SupervisorJob()

    private val coroutineScope = createCoroutineScope(supervisorJob, dispatcherProvider.main)

    private var lifecycleObserver: LifecycleObserver? = null

    init {
        if (registerActivityLifecycle) {
            val lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    postLifecycleEvent(LifecycleEventType.RESUMED)
                }

                override fun onPause(owner: LifecycleOwner) {
                    postLifecycleEvent(LifecycleEventType.PAUSED)
                }

                override fun onStart(owner: LifecycleOwner) {
                    postLifecycleEvent(LifecycleEventType.STARTED)
                }

                override fun onStop(owner: LifecycleOwner) {
                    postLifecycleEvent(LifecycleEventType.STOPPED)
                }
            }
            this.lifecycleObserver = lifecycleObserver
            activity.lifecycle.addObserver(lifecycleObserver)
        }
    }

    /**
     * Resetting the flags makes a later enable call register the connectivity listener and the
     * collector again, instead of treating listening as already active.
     */
    private fun releaseListeners() {
        lifecycleListening = false
        connectionStateListening = false
        connectivityService.removeListener(this)
        supervisorJob.cancelChildren()
    }

    private fun notifyConnectivityState(state: String, type: String?) {
        logger.debug { "notifyConnectivityState[state=$state, type=$type]" }
        // The flag is checked before posting and again inside post, so a disable that lands in
        // between drops the queued message.
        if (connectionStateListening) {
            val connectionInfo = ConnectionInfo(
                state = state,
                type = type,
            )
            webView.post {
                if (connectionStateListening) {
                    val connectionInfoString = gson.toJson(connectionInfo)
                    callListeners("app.connectionState", connectionInfoString)
                }
            }
        }
    }

    /**
     * Wi-Fi is checked first, so when both checks are true the page gets ONLINE with TYPE_WLAN,
     * not TYPE_3G.
     */
    private fun notifyCurrentConnectivity() {
        when {
            connectivityService.isWifiConnected() -> notifyConnectivityState("ONLINE", "TYPE_WLAN")
            connectivityService.isConnected() -> notifyConnectivityState("ONLINE", "TYPE_3G")
            else -> notifyConnectivityState("OFFLINE", null)
        }
    }

    override fun destroy() {
        super.destroy()
        releaseListeners()
        // After releaseListeners cancels the children, cancelling the job itself makes later
        // launchIn calls on coroutineScope start nothing.
        supervisorJob.cancel()
        lifecycleObserver?.let {
            activity.lifecycle.removeObserver(it)
            lifecycleObserver = null
        }
    }

    /**
     * Unlike destroy, supervisorJob is kept alive here, so the page can enable its listeners
     * again.
     */
    override fun cancelAll() {
        super.cancelAll()
        releaseListeners()
    }

    /**
     * The service listener is added only on a false-to-true change and removed only on
     * true-to-false, so repeated true calls do not register twice. Every true call still resends
     * the current connectivity.
     */
    @JavascriptInterface
    fun hasConnectionStateListeners(enabled: Boolean) {
        logger.debug { "AppJavaScriptInterface.hasConnectionStateListeners: $connectionStateListening -> $enabled" }
        val oldListening = connectionStateListening
        connectionStateListening = enabled
        when {
            !oldListening && enabled -> connectivityService.addListener(this)
            oldListening && !enabled -> connectivityService.removeListener(this)
        }
        if (enabled) {
            notifyCurrentConnectivity()
        }
    }

    /**
     * false→true starts a collector that emits the current state at once, true→false cancels it,
     * true→true resends the current value, and false→false does nothing.
     */
    @JavascriptInterface
    fun hasLifecycleListeners(enabled: Boolean) {
        logger.debug { "AppJavaScriptInterface.hasLifecycleListeners: $lifecycleListening -> $enabled" }
        val oldListening = lifecycleListening
        lifecycleListening = enabled
        when {
            !oldListening && enabled -> {
                lifecycleEvents
                    .onEach { lifecycleEvent ->
                        callListeners("app.lifecycle", gson.toJson(lifecycleEvent))
                    }
                    .catch { e ->
                        logger.error { "Could not handle lifecycle event: ${e.message}" }
                    }.launchIn(coroutineScope)
            }

            oldListening && !enabled -> {
                supervisorJob.cancelChildren()
            }
        }
        // Listeners registered again: resend the current lifecycle state
        if (oldListening && enabled) {
            // This uses the base class scope, not coroutineScope, so the resend is not tied to the
            // collector's cancellation.
            scope.launch(Dispatchers.Main) {
                val lifecycleEvent = lifecycleEvents.value
                callListeners("app.lifecycle", gson.toJson(lifecycleEvent))
            }
        }
    }

    @JavascriptInterface
    fun openExternally(url: String?) {
        logger.debug { "openExternally[url=$url]" }
        // Null, empty or whitespace-only URLs are ignored without telling the page.
        if (url.isNullOrBlank()) {
            return
        }
        ActivityUtils.openExternalUrl(webView.context.findActivity(), url)
    }

    /**
     * The action URL is passed with an empty extras map. If no handler accepts it, the call fails
     * with code NOT_HANDLED.
     */
    @JavascriptInterface
    fun performActionUrl(callbackId: String, json: String?) {
        scope.launchForCallback(callbackId) {
            val params = json.parseAs<PerformActionUrlParams>().requireParams()
            val actionUrl = params.actionUrl.requireNonBlank { "No valid actionUrl provided" }
            val handled = actionUrlManager.handleActionUrl(ActionUrl(actionUrl.toUri(), emptyMap()))
            if (!handled) {
                throw JavascriptApiException("NOT_HANDLED", "Action URL was not handled")
            }
        }
    }

    /**
     * A random UUID nonce is hashed and embedded in the callback URL. A temporary action URL
     * handler accepts only the internal callback that carries that hash. The suspension resumes
     * with the callback URI, or is cancelled when opening fails or the user returns without a
     * callback.
     */
    @JavascriptInterface
    fun performAuthentication(callbackId: String, json: String?) {
        scope.launchForResult<AuthenticationResult>(callbackId) {
            val params = json.parseAs<AuthorizationParams>().requireParams()
            val urlString = params.url.requireNonBlank { "No valid url provided" }
            val callbackParamName =
                params.callbackParamName.requireNonBlank { "No valid callbackParamName provided" }

            // This cast throws ClassCastException rather than the lazy property's
            // IllegalArgumentException when the context is not a ComponentActivity.
            val activity = webView.context.findActivity() as ComponentActivity

            val nonce = UUID.randomUUID().toString()
            val hashedNonce = nonce.hash()

            // The timeout below compares the activity's intent data against this nonce-free URL by
            // prefix only.
            val callbackUrl = webView.resources.getString(R.string.app_deeplink_scheme) + "://app/login/callback"
            val url = callbackUrl.toUri().buildUpon()
                .appendQueryParameter("nonce", hashedNonce)
                .build()

            // Callbacks arrive as internal action URLs with this prefix
            val appCallbackUrl = "purple://app/login/callback"

            suspendCancellableCoroutine<String> { continuation ->
                var timeoutJob: Job? = null
                val actionUrlHandler = object : ActionUrlHandler {
                    override val supportedActionUrls =
                        MutableStateFlow(listOf(Pattern.compile("$appCallbackUrl.*")))

                    // Returning false for other URLs leaves them to other handlers, including
                    // callbacks whose nonce differs.
                    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
                        return if (
                            actionUrl.actionUri.toString().startsWith(appCallbackUrl)
                            && actionUrl.actionUri.getQueryParameter("nonce") == hashedNonce
                        ) {
                            // The handler is removed and the timeout cancelled before resuming, so
                            // neither a second matching callback nor the timeout can act after
                            // success. The isActive check skips resuming an already-cancelled
                            // continuation.
                            actionUrlManager.removeActionUrlHandler(this)
                            timeoutJob?.cancel()
                            if (continuation.isActive) {
                                continuation.resume(actionUrl.actionUri.toString())
                            }
                            true
                        } else {
                            false
                        }
                    }
                }
                // Runs on any cancellation of the suspension, including the caller's cancellation,
                // so the handler and timeout do not outlive the request.
                continuation.invokeOnCancellation {
                    logger.info { "Cancel generic login" }
                    actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                    timeoutJob?.cancel()
                }
                // Registered before the browser opens, so a callback that returns quickly is not
                // missed.
                actionUrlManager.addActionUrlHandler(actionUrlHandler)
                // The result has the shape <url>?<callbackParamName>=<callbackUrl>?nonce=<hash>,
                // with the inner URL query-encoded.
                val authUrl = urlString.toUri().buildUpon()
                    .appendQueryParameter(callbackParamName, url.toString())
                    .build()

                if (
                    ActivityUtils.openExternalUrl(
                        activity,
                        authUrl.toString(),
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                    )
                ) {
                    // We need to observe when this activity is created again to know when we give up waiting.
                    // Waiting on ActivityEvent.RESUME is not enough in this case because the web view with our
                    // callback has not been loaded yet.
                    activity.lifecycleScope.launch {
                        // Polls every 100 ms and ends only when it sees exactly CREATED, which the
                        // activity reaches after it is stopped once the browser takes over.
                        var state: Lifecycle.State
                        do {
                            state = activity.lifecycle.currentState
                            logger.trace { "Waiting for CREATED state, currently: $state" }
                            delay(100)
                        } while (state != Lifecycle.State.CREATED)
                        // After the activity has been in CREATED and is started again, it waits
                        // 500 ms more. If the
                        // activity's intent data by then does not start with callbackUrl, the
                        // login is treated as abandoned and the suspended call is cancelled.
                        timeoutJob = activity.lifecycleScope.launchWhenStarted {
                            delay(500)
                            // Missing intent data counts as no callback, which leads to
                            // cancellation.
                            val receivedCallback = activity.intent.data?.toString()?.startsWith(callbackUrl) ?: false
                            if (!receivedCallback && continuation.isActive) {
                                actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                                continuation.cancel(cause = CancellationException("Authentication cancelled"))
                            }
                        }
                    }
                } else {
                    actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                    continuation.cancel(cause = CancellationException("Authentication cancelled"))
                }
            }
                .toUri()
                .let {
                    // Each query name maps to its first value, or "" if it has none. For example,
                    // a callback with nonce=H and code=abc yields {nonce: H, code: abc}, and
                    // repeated names keep only their first value.
                    AuthenticationResult(it.queryParameterNames.associateWith { key -> it.getQueryParameter(key).orEmpty() })
                }
        }
    }

    /**
     * Sends OFFLINE with a null type, which matches the else branch of notifyCurrentConnectivity.
     */
    override fun onDisconnected() {
        notifyConnectivityState("OFFLINE", null)
    }

    /**
     * It is public, so code that does not pass registerActivityLifecycle can still feed events.
     * The StateFlow keeps only the latest one.
     */
    fun postLifecycleEvent(lifecycleEventType: LifecycleEventType) {
        lifecycleEvents.value = LifecycleEvent(lifecycleEventType)
    }

    /**
     * Network types other than Wi-Fi and mobile send nothing to the page.
     */
    override fun onNetworkChanged(networkType: NetworkType) {
        when (networkType) {
            NetworkType.TYPE_WIFI -> notifyConnectivityState("ONLINE", "TYPE_WLAN")
            NetworkType.TYPE_MOBILE -> notifyConnectivityState("ONLINE", "TYPE_3G")
            else -> Unit
        }
    }

    companion object : Logger()
}
