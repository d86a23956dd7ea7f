/*
 * Reads and writes package_bundles rows. insertBundle and insert pair an ignoring insert with an
 * update, so a bundle is stored whether or not its id already exists.
 */
package com.raltalor.purple.android.content.manager.database

/**
 * The bundles of a package version (package_bundles). Implemented by PackageBundleDaoImpl.
 */
abstract class PackageBundleDao {
    abstract fun list(packageId: String, packageVersion: Int): List<PackageBundle>

    abstract fun get(id: String): PackageBundle?

    /** Inserts the bundle, or updates the row of the same id. */
    open fun insertBundle(bundle: PackageBundle) {
        // -1 from the ignoring insert means a row with that id is already there, so that row is
        // updated instead.
        if (insertBundleIgnore(bundle) == -1L) updateBundle(bundle)
    }

    /**
     * Stores the bundles in list order, so if two bundles share an id the later one's fields win;
     * an empty list does nothing.
     */
    fun insert(bundles: List<PackageBundle>) = bundles.forEach(::insertBundle)

    abstract suspend fun insertBundleSuspend(bundle: PackageBundle)

    abstract fun insertBundleIgnore(bundle: PackageBundle): Long

    abstract fun updateBundle(bundle: PackageBundle)

    abstract fun delete(bundle: PackageBundle)
}
