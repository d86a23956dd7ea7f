/*
 * Declares the parcelable record of a saved page: identifiers, page position, thumbnail, sharing
 * settings, free-form string pairs and an opaque state byte array.
 */
package com.raltalor.purple.android.bookmarks

import android.os.Parcelable

interface Bookmark : Parcelable {

    val id: String

    val issueId: String?

    val contentName: String?

    val issueType: String

    val section: String?

    val title: String?

    val pageIndex: Int?

    val pageLabel: String?

    val thumbnailPath: String?

    val created: Long?

    val pageId: String?

    val sharingEnabled: Boolean

    val sharingText: String?

    val sharingUrl: String?

    val customData: Map<String, String>

    val state: ByteArray?
}
