/*
 * Maps a navigationNode element to a Parcelable object: Simple XML fills five optional attributes
 * plus the title and section maps keyed by lang, and the Parcelable code carries them in a fixed
 * order.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

/**
 * One entry of a navigation: its target, labels and icons as attributes, its titles and sections
 * as <title lang="..."> and <section lang="..."> children (no lang: the fallback text).
 */
@Root(name = "navigationNode", strict = false)
data class NavigationNode @JvmOverloads constructor(
    @field:Attribute(name = "targetUrl", required = false) var targetUrl: String? = null,
    @field:Attribute(name = "pageLabel", required = false) var pageLabel: String? = null,
    @field:Attribute(name = "iconUrl", required = false) var iconUrl: String? = null,
    @field:Attribute(name = "activeIconUrl", required = false) var activeIconUrl: String? = null,
    @field:Attribute(name = "access", required = false) var access: String? = null,
    @field:ElementMap(entry = "title", key = "lang", attribute = true, inline = true, required = false)
    var titles: Map<String?, String> = LinkedHashMap(),
    @field:ElementMap(entry = "section", key = "lang", attribute = true, inline = true, required = false)
    var sections: Map<String?, String> = LinkedHashMap()
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the argument order in createFromParcel: five strings, then
     * titles, then sections.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(targetUrl)
        out.writeString(pageLabel)
        out.writeString(iconUrl)
        out.writeString(activeIconUrl)
        out.writeString(access)
        // Example: <title lang="de">Titel</title><title>Cover</title> parses to {"de": "Titel",
        // null: "Cover"}, which writeTextMap writes as a key list and a value list.
        out.writeTextMap(titles)
        out.writeTextMap(sections)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationNode> = object : Parcelable.Creator<NavigationNode> {
            // All five strings may be null, so they are read without !!; readTextMap restores both
            // maps with their null keys.
            override fun createFromParcel(parcel: Parcel) = NavigationNode(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readTextMap(),
                parcel.readTextMap()
            )

            override fun newArray(size: Int): Array<NavigationNode?> = arrayOfNulls(size)
        }
    }
}
