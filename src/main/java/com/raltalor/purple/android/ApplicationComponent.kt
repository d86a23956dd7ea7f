package com.raltalor.purple.android

import android.app.Application
import app.content.download.ContentItemLookup
import app.sync.connection.ConnectionManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.push.FcmIntentService

/**
 * Application-wide component that hands out the FragmentComponent factory and shared services.
 */
interface ApplicationComponent {

    fun inject(application: PurpleApplication): PurpleApplication

    fun inject(application: FcmIntentService)

    fun getMainComponentFactory(): FragmentComponent.Factory

    fun getIssueDownloader(): ContentItemLookup

    fun getIssueContentManager(): IssueContentManager

    /**
     * Chained builder: set the application and the ConnectionManager, then call create().
     */
    interface Factory {
        fun setApplication(baseContext: Application): Factory

        fun setFirebaseService(firebaseService: ConnectionManager): Factory

        fun create(): ApplicationComponent
    }
}
