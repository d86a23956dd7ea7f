/*
 * Gson model of the referrer payload; the JSON key "deeplink" fills deepLink, which is null when
 * absent.
 */
package com.raltalor.purple.android.installreferrer

import com.google.gson.annotations.SerializedName as c_2

data class PurpleReferrerInformation(@c_2("deeplink") override val deepLink: String? = null) :
    InstallReferrerService.ReferrerInformation
