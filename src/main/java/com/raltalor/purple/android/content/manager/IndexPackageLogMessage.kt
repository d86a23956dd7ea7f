/*
 * Lazily builds a log message from a content package's id followed by "add".
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class IndexPackageLogMessage(private val cp: ContentPackage) : Function0<Any?> {
    override fun invoke(): Any = "[${cp.id}] add"
}
