/*
 * Callback notified when a content package moves from an old to a new ContentStatus, with an
 * optional untyped extra value.
 */
package com.raltalor.purple.android.content

import androidx.annotation.Keep

import com.raltalor.purple.android.content.manager.database.ContentPackage

import app.content.download.ContentStatus

@Keep
interface ContentManagerListener {
    fun onContentPackageStateChanged(contentPackage: ContentPackage, oldStatus: ContentStatus, newStatus: ContentStatus, extra: Any?)
}
