/*
 * Reads the Play install referrer once, through init, and publishes the outcome as a ReferrerState
 * in a flow that starts as Initial. init opens an InstallReferrerClient connection and suspends
 * until a listener callback resumes it with Loaded or Unavailable; only then is the flow written.
 * referrerInformation reads that flow, so it stays null until init ends with Loaded, and also when
 * the referrer held no parsable purple value.
 */
package com.raltalor.purple.android.installreferrer

import android.app.Application
import codec.decode
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import mu.KLogging as c_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class AndroidInstallReferrerService(private val application: Application) : InstallReferrerService {

    /**
     * Exposed as a MutableStateFlow through stateFlow, so holders of stateFlow can also set it.
     */
    private val state: MutableStateFlow<InstallReferrerService.ReferrerState> =
        MutableStateFlow(InstallReferrerService.ReferrerState.Initial)

    val stateFlow: MutableStateFlow<InstallReferrerService.ReferrerState>
        get() = state

    /**
     * Null in Initial and Unavailable, and in a Loaded state whose information could not be
     * parsed.
     */
    override val referrerInformation: InstallReferrerService.ReferrerInformation?
        get() = (stateFlow.value as? InstallReferrerService.ReferrerState.Loaded)?.referrerInformation

    override suspend fun init() {
        val referrerClient = InstallReferrerClient.newBuilder(application).build()
        val result: InstallReferrerService.ReferrerState = suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                // Closes the connection if the waiting coroutine is cancelled before a callback
                // resumes it.
                referrerClient.endConnection()
            }
            referrerClient.startConnection(object : InstallReferrerStateListener {

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    try {
                        when (responseCode) {
                            InstallReferrerResponse.OK -> {
                                // Connection established.
                                val response: ReferrerDetails = referrerClient.installReferrer
                                val installReferrer: String = response.installReferrer
                                // Everything after the first "purple=" up to the end of the string
                                // is taken, since .+ is greedy: "utm_source=x&purple=abc&b=1"
                                // yields "abc&b=1".
                                val regex = "purple=(.+)".toRegex()
                                val matchResult = regex.find(installReferrer)
                                val purpleReferrerInformation = matchResult?.let { match ->
                                    val json = runCatching { decode(match.groupValues[1]) }.getOrNull()
                                    JavaScriptApiUtil.parseAs<PurpleReferrerInformation>(json)
                                }
                                // The connection is closed before resuming, and the state is
                                // Loaded even when no purple value matched.
                                referrerClient.endConnection()
                                resumeIfActive(
                                    continuation,
                                    InstallReferrerService.ReferrerState.Loaded(purpleReferrerInformation)
                                )
                            }
                            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                // API not available on the current Play Store app.
                                resumeIfActive(
                                    continuation,
                                    InstallReferrerService.ReferrerState.Unavailable
                                )
                            }
                            else -> {
                                // SERVICE_UNAVAILABLE, DEVELOPER_ERROR, SERVICE_DISCONNECTED and
                                // any other code: connection couldn't be established.
                                resumeIfActive(
                                    continuation,
                                    InstallReferrerService.ReferrerState.Unavailable
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while reading or parsing the referrer ends init as
                        // Unavailable instead of propagating.
                        logger.warn { "Error during retrieval of referrer: ${e.message}" }
                        resumeIfActive(continuation, InstallReferrerService.ReferrerState.Unavailable)
                    }
                }

                // A disconnect after resumption is ignored; one before any setup result ends init
                // as Unavailable.
                override fun onInstallReferrerServiceDisconnected() {
                    resumeIfActive(continuation, InstallReferrerService.ReferrerState.Unavailable)
                }
            })
        }
        // Reached only after a resume; if the coroutine is cancelled, suspendCancellableCoroutine
        // throws CancellationException and the flow keeps its old value.
        stateFlow.value = result
    }

    /**
     * A continuation may be resumed only once, so later callbacks or ones arriving after
     * cancellation become no-ops.
     */
    private fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) {
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }

    /**
     * The companion extends c_2, which supplies the logger used in the catch block.
     */
    companion object : c_2()
}
