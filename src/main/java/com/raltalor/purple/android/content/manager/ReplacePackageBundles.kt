package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle

/**
 * Saves the package first, then deletes each obsolete bundle and inserts each given bundle;
 * empty sequences change nothing.
 */
suspend fun PackageStore.replacePackageBundles(
    cp: ContentPackage,
    obsoleteBundles: Sequence<PackageBundle>,
    bundles: Sequence<PackageBundle>
) {
    packageDao.save(cp)
    obsoleteBundles.forEach {
        packageBundleDao.delete(it)
    }
    bundles.forEach {
        packageBundleDao.insertBundle(it)
    }
}
