/*
 * Lazy log message reporting a package file path found in the old version.
 */
package com.raltalor.purple.android.content.manager

import app.database.PackageFile

internal class UpdatePackageFileMessage(private val file: PackageFile) : () -> String {
    override fun invoke(): String {
        return "Found file ${file.path} in old version"
    }
}
