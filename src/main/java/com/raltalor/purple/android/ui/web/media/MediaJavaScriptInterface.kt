/*
 * State is the current MediaPlayer plus a Status snapshot that getStatus returns. Player creation
 * and player calls are switched to the main dispatcher, while preparing and copying issue content
 * run on IO. startAudio resolves the URL, replaces any previous player and prepares the new one
 * before starting, so status moves from BUFFERING to PLAYING, or later to STOPPED or ERROR through
 * the player's listeners. Pause, resume, seek and rate calls fail with NO_AUDIO when no player
 * exists, while stopAudio and getProgress accept its absence.
 */
package com.raltalor.purple.android.ui.web.media

import android.media.MediaPlayer
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging as Logger

/**
 * The `_media` bridge: plays one audio file at a time, from the web, the app's dynamic resources
 * (`resource://dynamic/…`) or an issue's content (`stcontent://<contentId>/…`, copied to a
 * temporary file first), and reports its status and progress.
 */
class MediaJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val resourceStore: ResourceStore,
    private val issueContentManager: IssueContentManager,
    private val appCoroutineScope: CoroutineScope
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Assigned as soon as the data source is set, before prepare finishes, and cleared on stop or
     * destroy.
     */
    private var player: MediaPlayer? = null
    /**
     * Replaced on a new start, otherwise copied with one field changed, so displayName and url
     * carry over across state changes.
     */
    private var status = Status()

    private fun requirePlayer() = player ?: throw JavascriptApiException("NO_AUDIO", "No audio started")

    private suspend fun resolve(url: String): String {
        val uri = Uri.parse(url)
        return when (uri.scheme) {
            "resource" -> resourceStore.getFile(uri.path.orEmpty())?.path
                ?: throw JavascriptApiException("NOT_FOUND", "No resource $url")
            "stcontent" -> withContext(dispatcherProvider.io) {
                val file = MediaTempFile(webView)()
                issueContentManager.getDownloadStatus(uri.authority.orEmpty()).openFile(uri.path.orEmpty().removePrefix("/"))
                    .use { input -> file.outputStream().use { input.copyTo(it) } }
                file.path
            }
            else -> url
        }
    }

    @JavascriptInterface
    fun startAudio(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val params = json.parseAs<StartAudioParams>().requireParams()
            val url = params.url.requireNonBlank { "No valid url provided" }
            // Resolved before the old player is touched, so a missing resource or a failed copy
            // leaves the current playback running.
            val source = resolve(url)
            val mediaPlayer = withContext(dispatcherProvider.main) {
                // Releasing first keeps at most one player alive; status restarts with the new
                // name and url.
                player?.release()
                status = Status(params.displayName, url, "BUFFERING")
                MediaPlayer().apply {
                    setOnCompletionListener { status = status.copy(playbackState = "STOPPED") }
                    setOnErrorListener { _, what, extra ->
                        status = status.copy(playbackState = "ERROR", error = PlaybackError("PLAYBACK", "$what/$extra"))
                        // Returning true marks the error handled, so MediaPlayer doesn't also call
                        // the completion listener, which would overwrite ERROR with STOPPED.
                        true
                    }
                    setDataSource(source)
                    player = this
                }
            }
            // prepare blocks until the source is ready, so it runs on IO rather than the main
            // dispatcher.
            withContext(dispatcherProvider.io) { mediaPlayer.prepare() }
            withContext(dispatcherProvider.main) {
                mediaPlayer.start()
                status = status.copy(playbackState = "PLAYING")
                // The PLAYING snapshot is the callback's answer.
                status
            }
        }
    }

    @JavascriptInterface
    fun pauseAudio(callbackId: String) {
        scope.launchCallback(callbackId) {
            withContext(dispatcherProvider.main) { requirePlayer().pause() }
            // Status changes only after the player call returns; with no player, NO_AUDIO fails
            // the call and status stays as it was.
            status = status.copy(playbackState = "PAUSED")
        }
    }

    @JavascriptInterface
    fun resumeAudio(callbackId: String) {
        scope.launchCallback(callbackId) {
            withContext(dispatcherProvider.main) { requirePlayer().start() }
            status = status.copy(playbackState = "PLAYING")
        }
    }

    @JavascriptInterface
    fun stopAudio(callbackId: String) {
        scope.launchCallback(callbackId) {
            withContext(dispatcherProvider.main) {
                // Tolerates a missing player, so stopping twice still succeeds and leaves STOPPED.
                player?.release()
                player = null
            }
            status = status.copy(playbackState = "STOPPED")
        }
    }

    @JavascriptInterface
    fun seekTo(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val time = json.parseAs<SeekToParams>().requireParams().time.requireNonNull { "No valid time provided" }
            // MediaPlayer.seekTo takes milliseconds as an Int, so time is converted with toInt().
            withContext(dispatcherProvider.main) { requirePlayer().seekTo(time.toInt()) }
        }
    }

    @JavascriptInterface
    fun getPlaybackRate(callbackId: String) {
        scope.launchCallback(callbackId) {
            withContext(dispatcherProvider.main) { GetPlaybackRateResult(requirePlayer().playbackParams.speed) }
        }
    }

    @JavascriptInterface
    fun setPlaybackRate(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            val rate = json.parseAs<SetPlaybackRateParams>().requireParams().playbackRate
                .requireNonNull { "No valid playbackRate provided" }
            withContext(dispatcherProvider.main) {
                val mediaPlayer = requirePlayer()
                // playbackParams is read, changed and written back, then read again so the answer
                // is the speed the player actually holds.
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(rate)
                SetPlaybackRateResult(mediaPlayer.playbackParams.speed)
            }
        }
    }

    @JavascriptInterface
    fun getStatus(callbackId: String) {
        // Answers the last snapshot without touching the player.
        scope.launchCallback(callbackId) { status }
    }

    @JavascriptInterface
    fun getProgress(callbackId: String) {
        scope.launchCallback(callbackId) {
            withContext(dispatcherProvider.main) {
                // With no player, a default Progress is answered instead of an error.
                player?.let { Progress(it.currentPosition.toLong(), it.duration.toLong()) } ?: Progress()
            }
        }
    }

    /** Releases the player in the app's scope, since this interface's own scope is cancelled. */
    override fun destroy() {
        super.destroy()
        // Base destroy runs first; the release is queued on the main dispatcher, where the player
        // is touched everywhere else too.
        appCoroutineScope.launch(dispatcherProvider.main) {
            player?.release()
            player = null
        }
    }

    companion object : Logger()
}
