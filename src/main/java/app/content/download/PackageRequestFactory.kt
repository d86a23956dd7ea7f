package app.content.download

import com.raltalor.purple.android.content.manager.database.PackageBundle
import okhttp3.HttpUrl

/**
 * Factory that supplies the okhttp object for a package bundle
 */
fun interface PackageRequestFactory {
    fun createRequest(packageBundle: PackageBundle): HttpUrl
}
