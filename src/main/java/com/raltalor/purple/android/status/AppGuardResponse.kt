/*
 * Pairs the outcome code of the app status check with the data that only some codes carry. Only
 * createOkResponse sets config, and only createUpdateRequiredResponse sets updateUrl. Every other
 * factory leaves both of them null.
 */
package com.raltalor.purple.android.status

import com.raltalor.purple.android.config.AppConfig

/**
 * The app status check's answer: its [code], the app config when OK and the store url when an
 * update is required.
 */
data class AppGuardResponse(
    val code: AppGuardResponseCode,
    val config: AppConfig? = null,
    val updateUrl: String? = null,
) {
    companion object {
        fun createOkResponse(config: AppConfig) = AppGuardResponse(AppGuardResponseCode.OK, config)

        fun createForbiddenResponse() = AppGuardResponse(AppGuardResponseCode.FORBIDDEN)

        fun createUpdateRequiredResponse(updateUrl: String) =
            AppGuardResponse(AppGuardResponseCode.UPDATE_REQUIRED, updateUrl = updateUrl)

        fun createLocaleMismatchResponse() = AppGuardResponse(AppGuardResponseCode.LOCALE_CHANGED)

        fun createNoStatusResponse() = AppGuardResponse(AppGuardResponseCode.UNKNOWN)

        fun createOfflineResponse() = AppGuardResponse(AppGuardResponseCode.OFFLINE)
    }
}
