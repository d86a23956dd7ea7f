/*
 * Carries one bundle page between Android components as a Parcelable; writeToParcel and CREATOR
 * must handle the twelve fields in the same order, with the text maps going through the Parcel
 * helpers below.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of a bundle. Titles and sections map a locale ("de", "de_AT") to a text, the null key
 * holding the fallback; pageIndex counts from 0 and pageNumber from 1 over the whole bundle.
 */
data class Content(
    val id: String,
    val alias: String?,
    val titles: Map<String?, String>,
    val sections: Map<String?, String>,
    val pageIndex: Int,
    val pageNumber: Int,
    val pageLabel: String,
    val targetUrl: String,
    val thumbnailUrl: String?,
    val contentsFitStrategy: String?,
    val isPreviewContent: Boolean,
    val sharing: SharingProperties?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(alias)
        out.writeTextMap(titles)
        out.writeTextMap(sections)
        out.writeInt(pageIndex)
        out.writeInt(pageNumber)
        out.writeString(pageLabel)
        out.writeString(targetUrl)
        out.writeString(thumbnailUrl)
        out.writeString(contentsFitStrategy)
        // The boolean travels as an int, 1 for true and 0 for false; any nonzero int reads back as
        // true.
        out.writeInt(if (isPreviewContent) 1 else 0)
        // writeTypedObject records whether sharing is null, so readTypedObject with
        // SharingProperties.CREATOR gives back either null or the object.
        out.writeTypedObject(sharing, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
            // The !! reads match the non-null String fields id, pageLabel and targetUrl, which
            // writeToParcel always fills with strings.
            override fun createFromParcel(parcel: Parcel) = Content(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readTextMap(),
                parcel.readTextMap(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readTypedObject(SharingProperties.CREATOR)
            )

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }
}

/**
 * Writes a locale-to-text map as its keys and then its values, keeping the order and the null key.
 */
internal fun Parcel.writeTextMap(map: Map<String?, String>) {
    // Example: {null: "Cover", "de": "Titel"} is written as [null, "de"] followed by ["Cover",
    // "Titel"]; writeStringList keeps the null entry.
    writeStringList(map.keys.toList())
    writeStringList(map.values.toList())
}

/**
 * Zipping the two lists pairs keys with values by position, and the LinkedHashMap keeps the
 * written order.
 */
internal fun Parcel.readTextMap(): Map<String?, String> =
    createStringArrayList()!!.zip(createStringArrayList()!!).toMap(LinkedHashMap())
