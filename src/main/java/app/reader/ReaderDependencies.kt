/*
 * Bundles the reader's collaborators, all passed into the constructor, and exposes some of them
 * through the ServiceProvider interface, which is the imported PresenterContext under another
 * name. Each override hands back the stored instance unchanged, so every caller shares the same
 * object for this holder's lifetime and nothing is created lazily. The only ordering the code
 * needs is that every dependency exists before this object is built.
 */
package app.reader

import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.entitlement.UserRoleStore
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.plugin.PluginHost
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.tracking.TrackingManager
import app.content.download.ContentManager
import metadata.MetadataManager
import app.presenter.PresenterContext as ServiceProvider

/**
 * Every parameter has a non-null type, so all sixteen dependencies must be supplied up front; only
 * four of them are read by the overrides below.
 */
class ReaderDependencies(
    private val appMenuManager: MenuStore,
    private val trackingManager: TrackingManager,
    private val softBookmarkManager: SoftBookmarkStore,
    private val settingsManager: SettingsManager,
    private val actionUrlManager: ActionUrlManager,
    private val bookmarkManager: BookmarkStore,
    private val presenter: ContentPresenter,
    private val userManager: UserRoleStore,
    private val contentManager: ContentManager,
    private val kioskContext: KioskContext,
    private val kioskManager: KioskManager,
    private val issueContentManager: IssueContentManager,
    private val kioskPurchasesManager: PurchaseManager,
    private val configurationManager: ConfigurationManager,
    private val metadataManager: MetadataManager,
    private val pluginManager: PluginHost
) : ServiceProvider
{
    // Returns the constructor instance itself, so repeated calls give the identical object.
    override fun getConfigurationManager(): ConfigurationManager {
        return this.configurationManager
    }

    override fun getPresenter(): ContentPresenter {
        return this.presenter
    }

    override fun getSoftBookmarkManager(): SoftBookmarkStore {
        return this.softBookmarkManager
    }

    override fun getTrackingManager(): TrackingManager {
        return this.trackingManager
    }
}
