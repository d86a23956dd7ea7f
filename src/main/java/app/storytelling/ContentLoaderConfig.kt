package app.storytelling

import app.content.download.TalteVikLoader
import app.content.download.DefaultBundleLoader
import catalog.CatalogIssueKeys
import com.raltalor.purple.android.presenter.ContentPresenter
import app.presenter.PresenterContext as BookmarkStore
import presentation.ContentSettings
import app.reader.ReaderDependencies as PurplePresenterContext

/**
 * Holds the id and name of the content to load and provides the related presenter dependencies.
 */
class ContentLoaderConfig(val contentId: String, private val contentName: String) {

    /**
     * Converts to the corresponding [BookmarkStore] class.
     */
    fun asPresenterContext(purplePresenterContext: PurplePresenterContext): BookmarkStore {
        // Compiles only because PurplePresenterContext is a BookmarkStore; the same object is
        // returned, not a copy.
        return purplePresenterContext
    }

    /**
     * Converts to the corresponding [TalteVikLoader] class.
     */
    fun asTalteVikLoader(purpleTalteVikLoader: DefaultBundleLoader): TalteVikLoader {
        // The same loader instance is returned, typed as its TalteVikLoader supertype.
        return purpleTalteVikLoader
    }

    /**
     * Returns the corresponding [ContentPresenter].
     */
    fun getPresenter(name: String, presenterManager: ContentSettings): ContentPresenter {
        // Throws IllegalStateException when no presenter matches the name, instead of returning
        // null.
        return checkNotNull(presenterManager.getPresenter(name))
    }


    /**
     * Returns the corresponding normalized contentId.
     */
    fun getNormalizedContentId(): String {
        // The stored contentId stays as given; normalization is applied anew on each call.
        return CatalogIssueKeys.normalizeContentId(contentId)
    }

    /**
     * Returns the name of the content.
     */
    fun getContentName(): String {
        return contentName
    }
}
