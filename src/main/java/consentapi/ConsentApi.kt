/*
 * Plain data classes; in the params the vendor and purposes may be null, while a result always
 * names its vendor and its grants.
 */
package consentapi

/** Params and answer of `_consent.getConsent`/`grantConsent`. */
data class ConsentParams(val vendorId: String?)

data class ConsentResult(val vendorId: String, val vendorGrant: Boolean, val purposeGrants: Map<String, Boolean>)

data class GrantConsentParams(val vendorId: String?, val purposes: List<String>?)
