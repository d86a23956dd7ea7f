/*
 * Maps a navigation element to a Parcelable object: Simple XML fills the annotated fields, and the
 * Parcelable code carries the type and the node list between components.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * A typed list of navigation nodes, read from <navigation type="..."> in a TOC file ("toc",
 * "default") or in app_menu.xml ("app_menu").
 */
@Root(name = "navigation", strict = false)
data class Navigation @JvmOverloads constructor(
    @field:Attribute(name = "type", required = false) var type: String? = null,
    @field:ElementList(entry = "navigationNode", inline = true, required = false)
    var navigationNodes: List<NavigationNode> = arrayListOf()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        // Written as a typed list, so it must be read back with createTypedArrayList and
        // NavigationNode.CREATOR, as below.
        out.writeTypedList(navigationNodes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Navigation> = object : Parcelable.Creator<Navigation> {
            // navigationNodes is a non-null list, so writeTypedList writes its size and
            // createTypedArrayList returns a list; the !! relies on that.
            override fun createFromParcel(parcel: Parcel) =
                Navigation(parcel.readString(), parcel.createTypedArrayList(NavigationNode.CREATOR)!!)

            override fun newArray(size: Int): Array<Navigation?> = arrayOfNulls(size)
        }
    }
}
