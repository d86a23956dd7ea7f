package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.manager.database.PackageBundle
import app.database.PackageFile

/**
 * Maps asset bundles to PackageFile records whose files are still missing.
 */
internal object AssetFileMapper: (PackageBundle) -> PackageFile {
    /**
     * Every asset starts MISSING with its declared path and size, and the last field is zero.
     */
    override fun invoke(asset: PackageBundle) = PackageFile(asset.id, asset.fileName, asset.size, FileState.MISSING, 0)
}
