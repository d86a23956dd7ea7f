/*
 * Runs audio playback as an Android service: an ExoPlayer instance plays one progressive stream
 * fetched over OkHttp, a media2 session exposes it to system controls, and a
 * PlayerNotificationManager shows a media notification whose posted and cancelled callbacks move
 * the service in and out of the foreground. onCreate must build the player, then the session, then
 * the notification, because each step reads fields the previous one set. Callers bind through
 * LocalBinder, call load and the transport methods, and observe a StateFlow of PlaybackStatus that
 * the player's state and error callbacks keep current. Playback position is read separately, by
 * polling through progress or currentProgress.
 */
package com.raltalor.purple.android.media.audio

import media2.SessionCallbackBuilder
import media2.SessionPlayerConnector

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder

import androidx.media2.session.MediaSession

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.DefaultMediaDescriptionAdapter
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

import mu.KLogging as Logger

import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import okhttp3.OkHttpClient

import app.ResourceKeys

class DefaultBackgroundAudioService : Service(), BackgroundAudioService,
    Player.Listener, PlayerNotificationManager.NotificationListener {

    /**
     * The Logger base supplies the logger used by the callbacks below.
     */
    companion object : Logger() {

        /**
         * Builds an explicit intent naming this service class, for callers that start or bind it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DefaultBackgroundAudioService::class.java)
        }
    }

    /**
     * Handed out by onBind so in-process callers can reach this service instance directly through
     * the service property.
     */
    inner class LocalBinder : Binder(), BackgroundAudioService.Binder2 {


        override val service: DefaultBackgroundAudioService
            get() = this@DefaultBackgroundAudioService
    }

    private lateinit var exoPlayer: ExoPlayer

    private lateinit var sessionPlayerConnector: SessionPlayerConnector

    private lateinit var sessionCallback: MediaSession.SessionCallback

    private lateinit var mediaSession: MediaSession

    private lateinit var mediaDescriptionAdapter: PlayerNotificationManager.MediaDescriptionAdapter

    private lateinit var playerNotificationManager: PlayerNotificationManager

    private val binder = LocalBinder()

    /**
     * Only this class writes playback status; load, stop, onPlayerError and onPlaybackStateChanged
     * each replace the whole value with a modified copy.
     */
    private val statusFlow =
        MutableStateFlow(BackgroundAudioService.PlaybackStatus())

    /**
     * Read-only view of statusFlow, so observers cannot change the status themselves.
     */
    override val status: StateFlow<BackgroundAudioService.PlaybackStatus> = statusFlow.asStateFlow()

    /**
     * Holds the last clamped speed passed to setPlaybackSpeed, and getPlaybackSpeed returns it
     * instead of asking the player; it starts at 1.0.
     */
    private var speed = 1.0f

    /**
     * Maps the player's C.TIME_UNSET marker to -1 so observers get a plain negative value when the
     * length is not yet known.
     */
    private fun Long.durationOrUnset(): Long {
        return if (this == C.TIME_UNSET) -1 else this
    }

    /**
     * Keeps a reported position from passing the known duration, e.g. 125000 with a duration of
     * 120000 gives 120000; with an unset duration the position passes through unchanged.
     */
    private fun Long.clampPosition(duration: Long): Long {
        return if (duration != C.TIME_UNSET) {
            coerceAtMost(duration)
        } else {
            this
        }
    }

    /**
     * Needs exoPlayer already built, since the connector wraps it and the session is created on
     * top of the connector.
     */
    private fun initMediaSession() {
        sessionPlayerConnector = SessionPlayerConnector(exoPlayer)
        sessionCallback = SessionCallbackBuilder(this, sessionPlayerConnector).build()
        // The session callback runs on its own single-thread executor, so session requests are
        // handled one at a time off the main thread.
        mediaSession = MediaSession.Builder(this, sessionPlayerConnector)
            .setSessionCallback(Executors.newSingleThreadExecutor(), sessionCallback).build()
    }

    private fun initPlayer() {
        exoPlayer = ExoPlayer.Builder(this).build()
        exoPlayer.apply {
            M(this@DefaultBackgroundAudioService)
            val audioAttributes = AudioAttributes.Builder()
                .c(C.CONTENT_TYPE_MUSIC)
                .f(C.USAGE_MEDIA)
                .build()
            // Passing true as the second argument lets the player manage audio focus itself.
            setAudioAttributes(audioAttributes, true)
        }
    }

    private fun initNotification() {
        // Tapping the notification opens the app's launch activity; FLAG_IMMUTABLE stops the
        // system from changing the intent's contents.
        val pendingIntent = PendingIntent.getActivity(
            /* context = */ this,
            /* requestCode = */ 0,
            /* intent = */ packageManager?.getLaunchIntentForPackage(packageName),
            /* flags = */ PendingIntent.FLAG_IMMUTABLE
        )

        mediaDescriptionAdapter = DefaultMediaDescriptionAdapter(pendingIntent)

        // Registering this service as the notification listener is what routes
        // onNotificationPosted and onNotificationCancelled back here.
        playerNotificationManager = PlayerNotificationManager.Builder(
            /* context         = */ this,
            /* notificationId  = */ 10,
            /* channelId       = */ "AUDIO"
        )
            .setNotificationListener(this)

            // stylize
            .d(ResourceKeys.notificationIcon)
            .b(ResourceKeys.notificationIcon)
            .c(3)

            // ui
            .setMediaDescriptionAdapter(mediaDescriptionAdapter)
            .build()
            .apply {
                v(false)
                w(false)
                y(false)
                z(false)
                A(false)
                B(false)
                t(false)
                u(false)
                x(true)
                C(true)
                // Reads from mediaSession, so initMediaSession must already have run.
                r(mediaSession.i())
                // Attaching exoPlayer last means the notification follows the player from the
                // moment all other options are set.
                setPlayer(exoPlayer)
            }
    }

    override fun play() {
        exoPlayer.g(true)
    }

    override fun setPlaybackSpeed(value: Float) {
        // Out-of-range requests are clamped rather than rejected, e.g. 3.0 becomes 2.0 and 0.25
        // becomes 0.5.
        val clampedSpeed = value.coerceIn(0.5f, 2.0f)
        exoPlayer.setPlaybackParameters(PlaybackParameters(clampedSpeed))
        speed = clampedSpeed
    }

    override fun stop() {
        // Inside the apply block the bare stop() resolves to the player's stop, because apply's
        // receiver is the innermost one, so this method does not call itself.
        pause()
        exoPlayer.apply {
            stop()
            p()
        }
        // Clears the track fields and any error so observers see an empty NONE state; url,
        // displayName and displayUrl become null.
        statusFlow.value = statusFlow.value.copy(
            url = null,
            displayName = null,
            displayUrl = null,
            playbackState = BackgroundAudioService.PlaybackState.NONE,
            error = null
        )
    }

    override fun progress(): Flow<BackgroundAudioService.Progress> {
        // With FIXED_PERIOD, ticks keep to the 500 ms schedule even if a collector is slow, so
        // each emission is a fresh snapshot from currentProgress.
        val tickerChannel = ticker(
            delayMillis = 500,
            context = Dispatchers.a(),
            mode = TickerMode.FIXED_PERIOD
        )
        return FlowKt.p(FlowKt.n(tickerChannel).map {
            currentProgress()
        }).flowOn(Dispatchers.c())
    }

    override fun getPlaybackSpeed() = speed

    override fun pause() {
        exoPlayer.g(false)
    }

    /**
     * Dismissing the notification ends playback and leaves the foreground, removing the
     * notification as well.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        logger.debug { "onNotificationCancelled: dismissedByUser=$dismissedByUser" }
        stop()
        stopForeground(true)
    }

    override fun load(displayName: String, displayUrl: String, url: String) {
        // The status switches to LOADING and drops any earlier error before the source is built,
        // so a previous failure does not stay visible while a new track starts.
        statusFlow.value = statusFlow.value.copy(
            url = url,
            displayName = displayName,
            displayUrl = displayUrl,
            playbackState = BackgroundAudioService.PlaybackState.LOADING,
            error = null
        )

        val bandwidthMeter = DefaultBandwidthMeter.Builder(applicationContext).build()
        val httpAgent = System.getProperty("http.agent")
        // The user agent joins the app's version string and the system http.agent property, giving
        // "PKAndroid/<version> <http.agent>".
        val userAgent = "PKAndroid/${application.getString(ResourceKeys.userAgentVersion)} $httpAgent"
        val okHttpFactory = OkHttpDataSource.Factory(OkHttpClient()).setUserAgent(userAgent)
        // DefaultDataSource sends http and https URIs to the OkHttp factory, and the bandwidth
        // meter listens to every transfer.
        val dataSourceFactory = DefaultDataSource.Factory(this, okHttpFactory).apply {
            setTransferListener(bandwidthMeter)
        }

        // prepare media source
        val uri = Uri.parse(url)
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setMediaMetadata(MediaMetadata.Builder().V(displayName).G())
            .build()
        // The source is progressive, so the URL has to point at a single media file rather than an
        // adaptive stream manifest.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

        exoPlayer.apply {
            // play!
            w(mediaSource)
            prepare()
            g(true)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        logger.error { "onPlayerError -> $error" }
        // Each failure is turned into a code and message that observers can act on; a null
        // exception message becomes an empty string.
        val trackInfo = if (error is ExoPlaybackException) {
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    val sourceException = error.sourceException
                    val code = when (sourceException) {
                        is HttpDataSource.InvalidResponseCodeException -> {
                            // Only an HTTP 404 maps to NOT_FOUND; any other status, such as 500,
                            // gives UNKNOWN.
                            if (sourceException.responseCode == 404) {
                                BackgroundAudioService.PlaybackErrorCode.NOT_FOUND
                            } else {
                                BackgroundAudioService.PlaybackErrorCode.UNKNOWN
                            }
                        }
                        is HttpDataSource.HttpDataSourceException -> {
                            // A data source exception caused by UnknownHostException or by any
                            // other IOException counts as NETWORK; any other cause counts as
                            // UNKNOWN.
                            when (sourceException.cause) {
                                is UnknownHostException -> BackgroundAudioService.PlaybackErrorCode.NETWORK
                                is IOException -> BackgroundAudioService.PlaybackErrorCode.NETWORK
                                else -> BackgroundAudioService.PlaybackErrorCode.UNKNOWN
                            }
                        }
                        else -> BackgroundAudioService.PlaybackErrorCode.UNKNOWN
                    }
                    BackgroundAudioService.TrackInfo(
                        code = code,
                        message = error.sourceException.message ?: ""
                    )
                }
                ExoPlaybackException.TYPE_RENDERER -> {
                    BackgroundAudioService.TrackInfo(
                        code = BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                        message = error.rendererException.message ?: ""
                    )
                }
                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    BackgroundAudioService.TrackInfo(
                        code = BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                        message = error.unexpectedException.message ?: ""
                    )
                }
                ExoPlaybackException.TYPE_REMOTE -> {
                    BackgroundAudioService.TrackInfo(
                        code = BackgroundAudioService.PlaybackErrorCode.NETWORK,
                        message = error.unexpectedException.message ?: ""
                    )
                }
                else -> BackgroundAudioService.TrackInfo(
                    code = BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                    message = "Unknown type ${error.type}"
                )
            }
        } else {
            // Errors that are not ExoPlaybackException put error.e() and the numeric errorCode
            // into the message so they can still be told apart.
            BackgroundAudioService.TrackInfo(
                code = BackgroundAudioService.PlaybackErrorCode.UNKNOWN,
                message = "Unknown error: ${error.e()} (${error.errorCode})"
            )
        }
        // url and display fields are kept, so observers still know which track failed alongside
        // the ERROR state.
        statusFlow.value = statusFlow.value.copy(
            playbackState = BackgroundAudioService.PlaybackState.ERROR,
            error = trackInfo
        )
    }

    override fun currentProgress(): BackgroundAudioService.Progress {
        // Position and duration are reported only while media is loaded; in any other state the
        // position is 0 and the duration keeps Progress's default.
        return when (exoPlayer.playbackState) {
            Player.STATE_BUFFERING,
            Player.STATE_READY,
            Player.STATE_ENDED -> {
                val duration = exoPlayer.duration
                BackgroundAudioService.Progress(
                    currentPosition = exoPlayer.currentPosition.clampPosition(duration),
                    duration = duration.durationOrUnset(),
                    bufferedPosition = exoPlayer.h()
                )
            }
            else -> {
                BackgroundAudioService.Progress(
                    currentPosition = 0,
                    bufferedPosition = exoPlayer.h()
                )
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        logger.debug { "onPlaybackStateChanged{playbackState=$state}" }
        // Turns the player's integer state into the service's PlaybackState, starting from the
        // current status so the track fields survive.
        val currentStatus = statusFlow.value
        val updatedStatus = when (state) {
            Player.STATE_IDLE -> {
                // IDLE clears the track only when no error is recorded; with an error present it
                // keeps ERROR, so the failure set by onPlayerError is not wiped out.
                if (currentStatus.error == null) {
                    currentStatus.copy(
                        url = null,
                        displayName = null,
                        displayUrl = null,
                        playbackState = BackgroundAudioService.PlaybackState.NONE,
                        error = null
                    )
                } else {
                    currentStatus.copy(playbackState = BackgroundAudioService.PlaybackState.ERROR)
                }
            }
            Player.STATE_BUFFERING -> {
                currentStatus.copy(playbackState = BackgroundAudioService.PlaybackState.LOADING)
            }
            Player.STATE_READY -> {
                // A READY player is reported as PLAYING or READY depending on exoPlayer.o().
                if (exoPlayer.o()) {
                    currentStatus.copy(playbackState = BackgroundAudioService.PlaybackState.PLAYING)
                } else {
                    currentStatus.copy(playbackState = BackgroundAudioService.PlaybackState.READY)
                }
            }
            Player.STATE_ENDED -> {
                // A finished track is reported as READY rather than as its own state.
                currentStatus.copy(playbackState = BackgroundAudioService.PlaybackState.READY)
            }
            else -> {
                currentStatus.copy(
                    url = null,
                    displayName = null,
                    displayUrl = null,
                    playbackState = BackgroundAudioService.PlaybackState.NONE,
                    error = null
                )
            }
        }

        // Runs only after the ENDED mapping is chosen, and the new status is published after this
        // call.
        if (state == Player.STATE_ENDED) {
            exoPlayer.g(false)
        }

        statusFlow.value = updatedStatus
    }

    @Suppress("UNUSED_PARAMETER")
    override fun e1(playWhenReady: Boolean, reason: Int) {
        onPlaybackStateChanged(exoPlayer.playbackState)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * Order matters: the session wraps the player and the notification reads the session, and
     * reading a lateinit field before it is set throws.
     */
    override fun onCreate() {
        super.onCreate()
        initPlayer()
        initMediaSession()
        initNotification()
    }

    override fun onDestroy() {
        // The notification manager is checked first because it is built last in onCreate; it is
        // detached from the player before the player is released.
        if (::playerNotificationManager.isInitialized) {
            playerNotificationManager.setPlayer(null)
        }
        sessionPlayerConnector.close()
        mediaSession.close()

        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app away from recents stops the service, which leads to onDestroy and the
        // release of the player.
        stopSelf()
    }

    override fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        logger.debug { "onNotificationPosted: notification=$notification ongoing=$ongoing" }
        // An ongoing notification makes the service foreground; otherwise the service leaves the
        // foreground but passes false so the notification stays visible.
        if (ongoing) {
            startForeground(notificationId, notification)
        } else {
            stopForeground(false)
        }
    }
}
