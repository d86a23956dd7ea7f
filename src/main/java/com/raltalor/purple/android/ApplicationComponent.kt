/*
 * Top-level injection graph, built from the application and a ConnectionManager through its
 * Builder. It injects PurpleApplication and FcmIntentService, exposes the content item lookup and
 * issue content manager, and hands out the builder from which each activity's FragmentComponent is
 * made.
 */
package com.raltalor.purple.android

import android.app.Application
import app.content.download.ContentItemLookup
import app.sync.connection.ConnectionManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.push.FcmIntentService

interface ApplicationComponent {

    fun inject(application: PurpleApplication): PurpleApplication

    fun inject(application: FcmIntentService)

    fun fragmentComponentBuilder(): FragmentComponent.Builder

    val contentItemLookup: ContentItemLookup

    val issueContentManager: IssueContentManager

    /**
     * Chained builder: set the application and the ConnectionManager, then call build().
     */
    interface Builder {
        fun application(baseContext: Application): Builder

        fun connectionManager(firebaseService: ConnectionManager): Builder

        fun build(): ApplicationComponent
    }
}
