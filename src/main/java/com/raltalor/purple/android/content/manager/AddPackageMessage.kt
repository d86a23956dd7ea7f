/*
 * Lazy log message for adding a package, prefixed by the package id in brackets; a null storageId
 * prints as "null".
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class AddPackageMessage(private val contentPackage: ContentPackage, private val storageId: String?) : () -> String {
    override fun invoke(): String {
        return "[${contentPackage.id}] addPackage storageId=$storageId"
    }
}
