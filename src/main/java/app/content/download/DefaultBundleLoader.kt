package app.content.download

import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.commons.bundle.TalteVikUtils

/**
 * Default implementation of TalteVikLoader that uses TalteVikUtils.
 */
class DefaultBundleLoader : TalteVikLoader {
    /**
     * Delegates wholly to TalteVikUtils, so any failure it raises passes to the caller
     * unchanged.
     */
    override suspend fun loadBundle(contentProvider: ContentFiles): TalteVik {
        return TalteVikUtils.loadTalteVik(contentProvider)
    }
}
