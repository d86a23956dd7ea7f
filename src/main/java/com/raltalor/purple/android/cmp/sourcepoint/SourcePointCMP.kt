/*
 * Connects an external consent library to the app's ConsentManagementPlatform contract. The
 * consent message and the privacy manager both go through buildConsentFlow. It creates a library
 * instance on the main thread, turns the library's SpClient callbacks into ConsentScreenState
 * values on a channel flow, and disposes the instance when that flow ends. The latest consents
 * live in consentData, which the status and info lookups read. It is loaded from stored consents
 * at construction and replaced by consent-ready callbacks and by grantConsent. consentChanges
 * turns each later replacement into ConsentEvent.Changed.
 */
package com.raltalor.purple.android.cmp.sourcepoint

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.annotation.Keep
import com.lorrefen.cmplibrary.NativeMessageController
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.creation.config
import com.lorrefen.cmplibrary.creation.makeConsentLib
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.MessageLanguage
import com.lorrefen.cmplibrary.model.PMTab
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.model.exposed.SpConfig
import com.lorrefen.cmplibrary.util.SpUtils
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.consent.CMPContext as CmpContext
import com.raltalor.purple.android.consent.ConsentEvent
import com.raltalor.purple.android.consent.ConsentInfo
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.consent.ConsentStatus
import mu.KLogging as Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Keep
class SourcePointCMP(cmpContext: CmpContext) : ConsentManagementPlatform(cmpContext) {

    /**
     * Read lazily, but the four fields below touch it during construction, so it is resolved as
     * soon as the object is built.
     */
    private val application: Application by lazy {
        cmpContext.application
    }

    /**
     * toInt throws NumberFormatException if the resource is not a whole number, and the
     * constructor then fails.
     */
    private val accountId = application.getString(R.string.cmp_sourcepoint_account_id).toInt()
    private val propertyId = application.getString(R.string.cmp_sourcepoint_property_id).toInt()
    private val propertyName = application.getString(R.string.cmp_sourcepoint_property_name)
    private val privacyManagerId = application.getString(R.string.cmp_sourcepoint_privacy_manager_id)

    /**
     * Starts as null and is replaced in init. After that, the lookups below see null only if the
     * stored-consent read itself returns null.
     */
    internal val consentData = MutableStateFlow<SPConsents?>(null)

    init {
        // init runs after the property initializers above, so application and the identifiers are
        // already available here.
        consentData.value = try {
            SpUtils.userConsents(application)
        } catch (e: Exception) {
            // fall back to empty consents if the stored ones cannot be read
            SPConsents()
        }
    }

    /**
     * The load lambda runs with the new library as receiver and picks which UI to open. Every
     * callback checks isClosedForSend because the channel is closed in onSpFinished, or by
     * cancellation, while the library may still call back.
     */
    private fun buildConsentFlow(
        activity: Activity, load: SpConsentLib.() -> Unit
    ): Flow<ConsentScreenState> = channelFlow {
        // The library is created and load is called on the main thread, and the instance is
        // returned out of withContext so awaitClose can dispose it.
        val consentLib = withContext(Dispatchers.Main) {

            val lib = createConsentLib(activity, object : SpClient {
                override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
                    logger.debug { "onAction: $consentAction" }
                    return consentAction
                }

                override fun onConsentReady(consent: SPConsents) {
                    logger.debug { "onConsentReady: $consent" }
                    consentData.value = consent
                    // Storing the consents first means that status lookups made after this Loading
                    // state already see the new values.
                    if (isClosedForSend.not()) trySendBlocking(ConsentScreenState.Loading)
                }

                override fun onError(error: Throwable) {
                    logger.error(error) { "Unknown error occurred: $error" }
                    CrashReportManager.logException(
                        "[GDPRConsentLib.onError] Unknown error occurred: $error",
                        error
                    )
                    // The error is passed to the collector as ShowError rather than closing the
                    // flow, so the flow stays open until onSpFinished or cancellation.
                    if (isClosedForSend.not()) trySendBlocking(ConsentScreenState.ShowError(error))
                }

                override fun onMessageReady(message: JSONObject) {
                    logger.debug { "onMessageReady: $message" }
                }

                override fun onNativeMessageReady(
                    message: MessageStructure, messageController: NativeMessageController
                ) {
                    logger.debug { "onNativeMessageReady: $message" }
                }

                override fun onNoIntentActivitiesFound(url: String) {
                    logger.debug { "onNoIntentActivitiesFound: $url" }
                }

                override fun onSpFinished(sPConsents: SPConsents) {
                    logger.debug { "onSpFinished: $sPConsents" }
                    // Sends Closed as the final state and then closes the channel, which lets
                    // awaitClose below run and release the library.
                    if (isClosedForSend.not()) {
                        trySendBlocking(ConsentScreenState.Closed)
                        close()
                    }
                }

                override fun onUIFinished(view: View) {
                    logger.debug { "onConsentUIFinished" }
                    if (isClosedForSend.not()) trySendBlocking(ConsentScreenState.Hidden)
                }

                override fun onUIReady(view: View) {
                    logger.debug { "onConsentUIReady: $view" }
                    if (isClosedForSend.not()) trySendBlocking(ConsentScreenState.ShowView(view))
                }
            })
            lib.load()
            lib
        }

        // Suspends until the channel is closed by onSpFinished or until the collector cancels. In
        // both cases the library instance is disposed exactly once here.
        awaitClose {
            logger.debug { "Flow finished" }
            consentLib.dispose()
        }
    }

    /**
     * The default NoOpSpClient suits callers such as grantConsent that only need the library's
     * direct result and no UI callbacks.
     */
    internal fun createConsentLib(
        activity: Activity,
        spClient: SpClient = NoOpSpClient()
    ): SpConsentLib {
        return makeConsentLib(getConfig(), activity, spClient)
    }

    override fun showConsentScreen(
        activity: Activity, consentContainer: Int
    ): Flow<ConsentScreenState> = buildConsentFlow(activity) {
        loadMessage()
    }

    override fun showPrivacySettings(
        activity: Activity, consentContainer: Int
    ): Flow<ConsentScreenState> = buildConsentFlow(activity) {
        loadPrivacyManager(privacyManagerId, PMTab.DEFAULT, CampaignType.GDPR)
    }

    private fun getConfig(): SpConfig {
        return config {
            setAccountId(accountId)
            setPropertyName(propertyName)
            setPropertyId(propertyId)
            // If the stored value is null or matches no MessageLanguage, mapLanguage returns null
            // and ENGLISH is used.
            setMessLanguage(loadLanguage(DYNAMIC_CONFIG_LANG_KEY).mapLanguage() ?: MessageLanguage.ENGLISH)
            +CampaignType.GDPR
        }
    }

    private fun String?.mapLanguage(): MessageLanguage? {
        // The input is uppercased before comparing, so case differences still match. A null
        // receiver gives a null comparison value, so nothing matches and the result is null.
        return MessageLanguage.values().firstOrNull { it.value == this?.uppercase() }
    }

    /**
     * Because consentData is a StateFlow, assigning a value equal to the current one emits
     * nothing, so no Changed event follows it.
     */
    override fun consentChanges(): Flow<ConsentEvent> {
        // skip the current value, only report later changes
        return consentData.drop(1)
            .map { ConsentEvent.Changed }
    }

    /**
     * Returns null both when no consents are stored and when the vendor has no entry in the GDPR
     * grants.
     */
    override fun getConsentInfo(vendorId: String): ConsentInfo? {
        val vendor = consentData.value?.gdpr?.consent?.grants?.get(vendorId) ?: return null
        return ConsentInfo(vendorId, vendor.granted, vendor.purposeGrants)
    }

    /**
     * A vendor missing from the grants, or missing consent data, leaves granted as null, which
     * falls through to UNKNOWN.
     */
    override fun getConsentStatus(vendorId: String): ConsentStatus {
        return when {
            consentData.value?.gdpr?.consent?.grants?.get(vendorId)?.granted == true -> ConsentStatus.GRANTED
            consentData.value?.gdpr?.consent?.grants?.get(vendorId)?.granted == false -> ConsentStatus.NOT_GRANTED
            else -> ConsentStatus.UNKNOWN
        }
    }

    /**
     * The call suspends until the library answers, and its result then replaces consentData. An
     * unknown vendor throws IllegalArgumentException to the caller and leaves consentData
     * unchanged.
     */
    override suspend fun grantConsent(activity: Activity, vendorId: String, purposes: List<String>) {
        withContext(Dispatchers.Main) {
            consentData.value = suspendCoroutine { continuation ->
                val vendor = consentData.value?.gdpr?.consent?.grants?.get(vendorId)
                if (vendor == null) {
                    continuation.resumeWithException(IllegalArgumentException("Unknown vendor"))
                } else {
                    // An empty list means every purpose already listed for the vendor. For
                    // example, with purposeGrants keyed p1 and p2 and no purposes passed, p1 and
                    // p2 are both sent.
                    val purposesGranted = purposes.ifEmpty { vendor.purposeGrants.keys.toList() }
                    val consentLib = createConsentLib(activity)
                    consentLib.customConsentGDPR(listOf(vendorId), purposesGranted, emptyList()) {
                        // A null result is stored as an empty SPConsents, so afterwards
                        // getConsentStatus reports UNKNOWN for every vendor.
                        continuation.resume(it ?: SPConsents())
                        consentLib.dispose()
                    }
                }
            }
        }
    }

    /**
     * Returns each action unchanged and ignores every other callback. It is used where a client is
     * required but no events need handling.
     */
    class NoOpSpClient : SpClient {
        override fun onAction(
            view: View,
            consentAction: ConsentAction
        ): ConsentAction = consentAction

        override fun onConsentReady(consent: SPConsents) {
            // noop
        }

        override fun onError(error: Throwable) {
            // noop
        }

        override fun onMessageReady(message: JSONObject) {
            // noop
        }

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
            // noop
        }

        override fun onNoIntentActivitiesFound(url: String) {
            // noop
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            // noop
        }

        override fun onUIFinished(view: View) {
            // noop
        }

        override fun onUIReady(view: View) {
            // noop
        }
    }

    /**
     * The companion supplies the logger used in the callbacks, along with the key passed to
     * loadLanguage.
     */
    companion object : Logger() {
        private const val DYNAMIC_CONFIG_LANG_KEY = "sourcepoint_language"
    }
}
