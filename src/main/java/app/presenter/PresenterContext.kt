/*
 * Four getters through which a content presenter reaches configuration, the presenter, the soft
 * bookmark store and tracking; the implementer decides whether repeated calls return the same
 * instance.
 */
package app.presenter

import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.tracking.TrackingManager

/**
 * What a content presenter reaches of the app; [app.reader.ReaderDependencies] implements it.
 */
interface PresenterContext {
    fun getConfigurationManager(): ConfigurationManager

    fun getPresenter(): ContentPresenter

    fun getSoftBookmarkManager(): SoftBookmarkStore

    fun getTrackingManager(): TrackingManager
}
