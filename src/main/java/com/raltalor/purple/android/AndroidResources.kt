/*
 * Gives access to packaged assets and string resources through one interface, which AppComponent
 * backs with an AssetReader built on the Application.
 */
package com.raltalor.purple.android

import androidx.annotation.StringRes
import java.io.InputStream

/**
 * The app's packaged assets and strings.
 */
interface AndroidResources {
    /** Names of the assets under [path]; empty when there are none. */
    fun listAssets(path: String): List<String>

    /** Opens the asset at [path]; the caller closes the stream. */
    fun openAsset(path: String): InputStream

    fun getString(@StringRes resId: Int): String
}
