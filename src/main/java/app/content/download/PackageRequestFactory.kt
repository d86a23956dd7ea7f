package app.content.download

import com.raltalor.purple.android.content.manager.database.PackageBundle
import okhttp3.t_2

/**
 * Factory that supplies the okhttp object for a package bundle
 */
fun interface PackageRequestFactory {
    /**
     * The bundle may be null, so implementations must produce a request without one.
     */
    fun getPackageRequest(bundle: PackageBundle?): t_2
}
