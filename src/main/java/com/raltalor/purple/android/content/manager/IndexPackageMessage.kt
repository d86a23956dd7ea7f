/*
 * Lazy log message for indexing a package, prefixed by the package id in brackets.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class IndexPackageMessage(private val contentPackage: ContentPackage) : () -> String {
    override fun invoke(): String {
        return "[${contentPackage.id}] indexPackage"
    }
}
