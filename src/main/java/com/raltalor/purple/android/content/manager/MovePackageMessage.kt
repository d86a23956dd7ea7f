/*
 * Lazy progress message for moving packages, with a zero-based index shown one-based: index 0 of
 * total 3 gives "(1 of 3)".
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class MovePackageMessage(private val contentPackage: ContentPackage, private val index: Int, private val total: Int) : () -> String {
    override fun invoke(): String {
        return "Move $contentPackage (${index + 1} of $total)"
    }
}
