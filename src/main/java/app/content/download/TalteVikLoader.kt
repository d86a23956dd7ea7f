package app.content.download

import com.raltalor.purple.android.commons.bundle.TalteVik

/**
 * Interface for loading content bundles from packages.
 */
interface TalteVikLoader {
    /**
     * Loads a content bundle from the provided content files.
     * @param contentProvider The content files provider
     * @return The loaded content bundle
     */
    suspend fun loadBundle(contentProvider: ContentFiles): TalteVik
}
