/*
 * Provides the fallback consent platform, which bases every vendor's consent on a single tracking
 * setting. getConsentInfo and getConsentStatus read that setting again on each call. When the
 * setting changes, the settings listener pushes a ConsentEvent into a replaying flow that
 * consentChanges exposes. The platform shows no consent UI and cannot grant consent itself.
 */
package com.raltalor.purple.android.cmp

import android.app.Activity
import androidx.annotation.Keep
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.consent.CMPContext as CmpContext
import com.raltalor.purple.android.consent.ConsentEvent
import com.raltalor.purple.android.consent.ConsentInfo
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.consent.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import preferences.PreferenceKeys

/**
 * default cmp implementation
 *
 * this exists so that a default cmp is always present. The default implementation grants consent
 * to all vendors as long as tracking is enabled in the settings.
 */
@Keep
class DefaultConsentManagementPlatform(
    cmpContext: CmpContext
) : ConsentManagementPlatform(cmpContext), SettingsManager.Listener {

    private val settingsManager by lazy { cmpContext.settingsManager }

    private val application by lazy { cmpContext.application }

    private val trackingEnabledKey by lazy { application.getString(PreferenceKeys.tracking_enabled_key) }

    /**
     * Keeps the latest event (replay = 1), so a collector that subscribes after a change still
     * receives it.
     */
    private val consentChangedFlow = MutableSharedFlow<ConsentEvent>(replay = 1)

    /**
     * Runs after the properties above exist. A missing value becomes true, which matches the
     * default used by isTrackingEnabled. An existing false is left unchanged.
     */
    init {
        if (settingsManager.getValue(trackingEnabledKey) == null) {
            settingsManager.putBoolean(trackingEnabledKey, true)
        }
        // Registered only after consentChangedFlow is initialized, so onSettingChanged always has
        // a flow to emit into.
        settingsManager.addListener(this)
    }

    /**
     * Read from settings on every access rather than cached, so consent answers follow the current
     * setting at once.
     */
    private val isTrackingEnabled: Boolean
        get() = settingsManager.getBoolean(trackingEnabledKey, true)

    override fun consentChanges(): Flow<ConsentEvent> = consentChangedFlow

    override fun getConsentInfo(vendorId: String) = ConsentInfo(
        vendorId,
        isTrackingEnabled,
        emptyMap(),
    )

    override fun getConsentStatus(vendorId: String) = if (isTrackingEnabled) {
        ConsentStatus.GRANTED
    } else {
        ConsentStatus.NOT_GRANTED
    }

    override suspend fun grantConsent(activity: Activity, vendorId: String, purposeIds: List<String>) {
        // Callers must not rely on this method. Consent here changes only through the tracking
        // setting.
        throw UnsupportedOperationException("This implementation cannot grant consents.")
    }

    override fun onSettingChanged(key: String) {
        // notify about the setting change
        if (key == trackingEnabledKey) {
            // tryEmit is used because this callback cannot suspend. Changes to any other key are
            // ignored.
            consentChangedFlow.tryEmit(ConsentEvent)
        }
    }

    override fun showConsentScreen(activity: Activity, consentContainer: Int): Flow<ConsentScreenState> {
        // There is no UI, so the flow reports Closed immediately and collectors treat the screen
        // as finished.
        return flowOf(ConsentScreenState.Closed)
    }

    override fun showPrivacySettings(activity: Activity, consentContainer: Int): Flow<ConsentScreenState> {
        return flowOf(ConsentScreenState.Closed)
    }

}
