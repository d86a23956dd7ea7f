/*
 * Reads bundled assets and string resources through the application context, for the
 * AndroidResources abstraction.
 */
package com.raltalor.purple.android

import android.app.Application
import androidx.annotation.StringRes
import java.io.InputStream

class AssetReader(private val application: Application) : AndroidResources {

    override fun listAssets(path: String): List<String> {
        // Both a null listing and any exception become an empty list, so a missing path and a
        // failure look the same to callers.
        return try {
            val assets = application.assets.list(path)
            assets?.toList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun openAsset(path: String): InputStream = application.assets.open(path)

    override fun getString(@StringRes resId: Int): String {
        return application.getString(resId)
    }
}
