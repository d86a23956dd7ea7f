// Stand-in for the consent SDK's builders (com.lorrefen.cmplibrary, not served here): the config
// DSL and the consent library. No vendor server is reachable, so a message or the privacy manager
// reports the consents stored on the device and finishes; custom consents are stored there.
package com.lorrefen.cmplibrary.creation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.MessageLanguage
import com.lorrefen.cmplibrary.model.PMTab
import com.lorrefen.cmplibrary.model.exposed.GDPRPurposeGrants
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.model.exposed.SpConfig
import com.lorrefen.cmplibrary.util.SpUtils

class SpConfigDataBuilder {
    private var accountId = 0
    private var propertyId = 0
    private var propertyName = ""
    private var language = MessageLanguage.ENGLISH
    private val campaigns = mutableListOf<CampaignType>()

    fun setAccountId(accountId: Int) = apply { this.accountId = accountId }
    fun setPropertyId(propertyId: Int) = apply { this.propertyId = propertyId }
    fun setPropertyName(propertyName: String) = apply { this.propertyName = propertyName }
    fun setMessLanguage(language: MessageLanguage) = apply { this.language = language }

    operator fun CampaignType.unaryPlus() {
        campaigns += this
    }

    fun build() = SpConfig(accountId, propertyId, propertyName, language, campaigns.toList())
}

fun config(block: SpConfigDataBuilder.() -> Unit): SpConfig = SpConfigDataBuilder().apply(block).build()

/**
 * spConfig is ignored, so account, property, language and campaigns change nothing here, whereas
 * the SDK's library uses them to reach its server.
 */
fun makeConsentLib(spConfig: SpConfig, activity: Activity, spClient: SpClient): SpConsentLib =
    LocalConsentLib(activity, spClient)

private class LocalConsentLib(private val activity: Activity, private val client: SpClient) : SpConsentLib {
    private val handler = Handler(Looper.getMainLooper())
    private var disposed = false

    private fun finishWithStoredConsents() {
        handler.post {
            if (disposed) return@post
            val consents = SpUtils.userConsents(activity)
            client.onConsentReady(consents)
            client.onSpFinished(consents)
        }
    }

    override fun loadMessage() = finishWithStoredConsents()

    override fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) = finishWithStoredConsents()

    override fun customConsentGDPR(
        vendors: List<String>,
        categories: List<String>,
        legIntCategories: List<String>,
        success: (SPConsents?) -> Unit
    ) {
        // legIntCategories is ignored, so legitimate-interest purposes are never granted here,
        // unlike the SDK, which passes them on with the other custom consents.
        val grants = SpUtils.userConsents(activity).gdpr?.consent?.grants.orEmpty().toMutableMap()
        vendors.forEach { vendor ->
            val purposes = grants[vendor]?.purposeGrants.orEmpty() + categories.associateWith { true }
            grants[vendor] = GDPRPurposeGrants(true, purposes)
        }
        SpUtils.store(activity, grants)
        success(SpUtils.userConsents(activity))
    }

    override fun dispose() {
        disposed = true
    }
}
