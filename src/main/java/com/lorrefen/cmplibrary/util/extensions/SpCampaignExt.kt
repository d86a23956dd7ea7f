/*
 * Reports whether any campaign in the list has the CCPA type, giving false for an empty list.
 */
package com.lorrefen.cmplibrary.util.extensions

import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.exposed.SpCampaign

fun List<SpCampaign>.containsCcpa(): Boolean = any { it.campaignType == CampaignType.CCPA }
