package com.raltalor.purple.android.kiosk

import app.di.IssueState
import com.raltalor.purple.android.content.manager.database.ContentPackage

/**
 * Log message in [PurpleIssueContentManager.onCreate].
 */
internal class FillingIssueStateCacheDetail(

    /**
     * The [ContentPackage] whose state is added to the issue state cache.
     */
    private val contentPackage: ContentPackage,
    /**
     * The state that is added to the issue state cache.
     */
    private val state: IssueState
) : () -> String {

    /**
     * The string is only built when the logger invokes this, so the interpolation cost is skipped
     * when the message is not logged.
     */
    override fun invoke(): String = "Filling issue state cache, ${contentPackage.id} -> $state"
}
