/*
 * Inserts every asset record, then every classified file, through the store's package file DAO one
 * row at a time; the shown caller runs it inside a database transaction.
 */
package com.raltalor.purple.android.content.manager

import app.database.PackageFile

internal fun addToIndex(
    assets: List<PackageFile>,
    files: List<PackageFile>,
    store: PackageStore
) {
    for (asset in assets) {
        store.packageFileDao.insert(asset)
    }
    for (file in files) {
        store.packageFileDao.insert(file)
    }
}
