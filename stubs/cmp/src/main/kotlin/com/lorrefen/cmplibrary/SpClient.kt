// Stand-in for the consent SDK's client callbacks and consent library (com.lorrefen.cmplibrary,
// not served here): the members the app calls.
package com.lorrefen.cmplibrary

import android.view.View
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.PMTab
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

interface SpClient {
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onConsentReady(consent: SPConsents)
    fun onError(error: Throwable)
    fun onMessageReady(message: JSONObject)
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    fun onNoIntentActivitiesFound(url: String)
    fun onSpFinished(sPConsents: SPConsents)
    fun onUIFinished(view: View)
    fun onUIReady(view: View)
}

/** Handed to a client for a native message; the stand-in shows none. */
interface NativeMessageController

interface SpConsentLib {
    /** Shows the consent message that applies; the stand-in has no message server, so none applies. */
    fun loadMessage()

    /** Shows the privacy manager; the stand-in has no privacy manager page. */
    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType)

    /** Grants the given vendors and purposes, stores them and answers with all stored consents. */
    fun customConsentGDPR(
        vendors: List<String>,
        categories: List<String>,
        legIntCategories: List<String>,
        success: (SPConsents?) -> Unit
    )

    fun dispose()
}
