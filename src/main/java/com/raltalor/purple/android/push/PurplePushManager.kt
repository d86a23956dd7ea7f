package com.raltalor.purple.android.push

import android.annotation.SuppressLint
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.push.PushManager.PushListener
import mu.KLogging as LogProvider
import metadata.MetadataManager
import permissions.PermissionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dispatchers.DispatcherProvider
import app.sync.connection.ConnectionManager
import app.storage.PersistentDataService
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Manager class responsible for registering and unregistering for push.
 *
 * Uses Firebase token to register for pushes
 *
 * @param firebaseService the [ConnectionManager] to get a firebase token for push from
 * @param appConfigurationManager config manager to determine push configuration
 */
class PurplePushManager(
        private val firebaseService: ConnectionManager,
        private val appConfigurationManager: AppConfigurationManager,
        private val persistentDataService: PersistentDataService,
        private val metadataManager: MetadataManager,
        private val permissionManager: PermissionManager,
        dispatcherProvider: DispatcherProvider
) : PushManager, MetadataManager.MetadataListener {

    /**
     * Indicator if push is enabled
     **/
    private var pushEnabled = false

    /**
     * Underlying [Job] used by [scope].
     *
     * @see [Job]
     */
    private val scopeJob = SupervisorJob()

    /**
     * The [CoroutineScope] used to perform push registration actions.
     *
     * @see [Job]
     */
    private val scope = createCoroutineScope(scopeJob, dispatcherProvider.io)

    /**
     * The list of [PushListener] that listen for remote push messages and events.
     */
    private val pushListeners = CopyOnWriteArraySet<PushListener>()

    /**
     * The list of stored pending [PushMessage].
     */
    private val pendingMessages: MutableList<PushMessage> = mutableListOf()

    /**
     * The registration token that identifies a device for push service.
     */
    private val registrationTokenFlow: MutableStateFlow<String?> = MutableStateFlow(restoreRegistrationId())

    /**
     * Initialize [PushManager]
     */
    @SuppressLint("CheckResult")
    override suspend fun init() {
        // pushEnabled is only ever set here. When the connection check is false, neither
        // enablePush nor disablePush runs, and registerForPushes stays a no-op afterwards.
        pushEnabled = firebaseService.isConnected()
        if (pushEnabled) {
            if (isPushAllowed()) {
                enablePush()
            } else {
                disablePush()
            }
        }
    }

    /**
     * Get map which contains metadata for pushes
     *
     * @see [MetadataManager]
     * @see [MetadataManager.MetadataListener]
     */
    override fun getMetadata(): Map<String, String?> {
        // This reads persistent storage, not registrationTokenFlow, so it reports the last stored
        // token. That can lag a token the flow has received but not yet stored.
        return mapOf("push_registration_token" to restoreRegistrationId())
    }

    /**
     * When push is not allowed, the message is dropped. It is not queued in pendingMessages.
     */
    override fun onMessageReceived(remoteMessage: PushMessage) {
        if (isPushAllowed()) {
            notifyPushListener(remoteMessage)
        }
    }

    /**
     * Enable push if push is enabled but not yet allowed
     */
    override suspend fun registerForPushes() {
        // This only acts when init found a connection and push is currently not allowed.
        if (pushEnabled && !isPushAllowed()) {
            enablePush()
        }
    }

    /**
     * Delete the stored registration token
     */
    private fun deleteRegistrationId() {
        logger.debug { "deleteRegistrationId" }
        persistentDataService.remove(PERSIST_REGISTRATION_ID)
    }

    /**
     * Disable push, delete token where needed
     */
    private suspend fun disablePush() {
        firebaseService.connect()

        val token = restoreRegistrationId()
        // There is no stored token to delete, so the rest of the disable step is skipped.
        if (token.isNullOrBlank()) return

        // The stored token is removed before fetchUser runs. If fetchUser throws, the failure is
        // only logged and the token stays deleted.
        try {
            logger.info { "Push is disabled but registration token is stored, delete token" }
            deleteRegistrationId()
            firebaseService.fetchUser()
        } catch (e: Exception) {
            logger.warn { "Error deleting Firebase token: ${e.message}" }
        }
    }

    /**
     * Enable push and refresh push metadata
     */
    private suspend fun enablePush() {
        // The collector is started before the token is fetched, so the fetched value is stored and
        // forwarded. A StateFlow also replays its current value, so a restored non-null token
        // reaches listeners too.
        startListeningForTokenChanges()
        metadataManager.addListener(this)

        firebaseService.disconnect()
        registrationTokenFlow.value = firebaseService.fetchToken()
    }

    /**
     * Whether push notifications are allowed or not.
     */
    @SuppressLint("InlinedApi")
    private fun isPushAllowed(): Boolean {
        // Both conditions must hold: push is configured in the app config and the notification
        // permission is granted.
        return appConfigurationManager.isPushConfigured() &&
                permissionManager.isGranted(PERMISSION_POST_NOTIFICATIONS)
    }

    /**
     * Used to publish a message to registered [pushListeners].
     *
     * @param message of type [PushMessage] to be sent to the [pushListeners].
     */
    private fun notifyPushListener(message: PushMessage) {
        // A message is queued only when no listener exists yet. The loop below then runs over an
        // empty set.
        if (pushListeners.isEmpty()) {
            pendingMessages.add(message)
        }
        // Iterating a snapshot keeps the loop stable if listeners are added or removed meanwhile.
        // Each listener's exception is caught, so one failing listener does not stop the others.
        pushListeners.toHashSet().forEach {
            try {
                it.onPushReceived(message)
            } catch (e: Exception) {
                logger.warn { "Error in onPushReceived of $it: ${e.message}" }
            }
        }
    }

    /**
     * Deliver registration token to [pushListeners].
     */
    private fun notifyTokenListeners(token: String) {
        // Listener exceptions are not caught here. They propagate into the token flow, where catch
        // logs them and collection ends.
        pushListeners.toHashSet().forEach {
            it.onNewToken(token)
        }
    }

    /**
     * Register a new [PushListener].
     *
     * Delivers stored pending messages to the registered listeners.
     */
    @Synchronized
    override fun registerPushListener(pushListener: PushListener) {
        // Pending messages are replayed after the add. notifyPushListener then sees a non-empty
        // set and does not queue them again, and the list is cleared once all are delivered.
        pushListeners.add(pushListener)

        // deliver stored pending messages, if any
        if (pendingMessages.isNotEmpty()) {
            pendingMessages.forEach {
                notifyPushListener(it)
            }
            pendingMessages.clear()
        }
    }

    /**
     * Unregister already registered [PushListener].
     *
     * @see [PushManager.unregisterPushListener]
     */
    @Synchronized
    override fun unregisterPushListener(pushListener: PushListener) {
        pushListeners.remove(pushListener)
    }

    /**
     * Refreshed tokens are ignored while push is not allowed, so they are neither stored nor
     * forwarded.
     */
    fun onTokenRefreshed(refreshedToken: String) {
        if (isPushAllowed()) {
            logger.info { "onTokenRefreshed[refreshedToken=$refreshedToken]" }
            registrationTokenFlow.value = refreshedToken
        }
    }

    /**
     * Restore registration token from persistent storage
     *
     * @return the token
     */
    private fun restoreRegistrationId(): String? {
        logger.debug { "restoreRegistrationId" }
        return persistentDataService.getString(PERSIST_REGISTRATION_ID, null)
    }

    /**
     * Start listening to push token changes to store them and forward them to [pushListeners]
     */
    private fun startListeningForTokenChanges() {
        // filterNotNull skips the initial null when no token was stored. distinctUntilChanged
        // keeps an unchanged token from being stored and announced twice.
        registrationTokenFlow
                .filterNotNull()
                .distinctUntilChanged()
                .onEach { token ->
                    logger.debug { "registerToken[token=$token]" }
                    storeRegistrationId(token)
                    notifyTokenListeners(token)
                }.catch {
                    logger.error(it) { "Error could not register token: ${it.message}" }
                }
                .launchIn(scope)
    }

    /**
     * Store registration token in persistent storage
     *
     * @param registrationId the token
     */
    private fun storeRegistrationId(registrationId: String) {
        logger.debug { "storeRegistrationId[registrationId=$registrationId]" }
        persistentDataService.putString(PERSIST_REGISTRATION_ID, registrationId)
    }

    /**
     * The companion supplies the logger used throughout this class.
     */
    companion object : LogProvider() {
        /**
         * Preference value for registration token
         */
        private const val PERSIST_REGISTRATION_ID = "registration_id"

        /**
         * The permission name for granting push message delivery.
         */
        private const val PERMISSION_POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
    }
}
