// Stand-in for the consent SDK's campaign description (com.lorrefen.cmplibrary, not served here):
// only the campaign type, which the app's containsCcpa reads.
package com.lorrefen.cmplibrary.model.exposed

import com.lorrefen.cmplibrary.exception.CampaignType

data class SpCampaign(val campaignType: CampaignType)
