// Stand-in for the consent SDK's consent data and config (com.lorrefen.cmplibrary, not served
// here): the members the app calls.
package com.lorrefen.cmplibrary.model.exposed

import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.MessageLanguage

/** The stored consents; [gdpr] is null while none was given. */
class SPConsents(val gdpr: SPGDPRConsent? = null)

class SPGDPRConsent(val consent: GDPRConsent)

class GDPRConsent(val grants: Map<String, GDPRPurposeGrants>)

/** A vendor's grant and its purposes' grants. */
class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean>)

class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage,
    val campaigns: List<CampaignType>
)
