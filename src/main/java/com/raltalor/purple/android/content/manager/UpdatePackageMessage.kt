/*
 * Lazy log message for updating a package, prefixed by the package id in brackets.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class UpdatePackageMessage(private val contentPackage: ContentPackage) : () -> String {
    override fun invoke(): String {
        return "[${contentPackage.id}] updatePackage"
    }
}
