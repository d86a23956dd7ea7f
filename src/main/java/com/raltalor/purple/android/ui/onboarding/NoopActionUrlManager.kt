package com.raltalor.purple.android.ui.onboarding

import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import mu.KLogging as c_2

/**
 * Delegates to [actionUrlManager] but swallows every action URL passed to [handleActionUrl].
 */
class NoopActionUrlManager(
    private val actionUrlManager: ActionUrlManager
) : ActionUrlManager by actionUrlManager {

    /**
     * Returns true so callers treat each URL as handled, although nothing is opened.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        logger.warn { "Filtered action url $actionUrl" }
        return true
    }

    companion object : c_2()
}
