// Stand-in for the consent SDK's campaign types (com.lorrefen.cmplibrary, not served here).
package com.lorrefen.cmplibrary.exception

enum class CampaignType { GDPR, CCPA }
