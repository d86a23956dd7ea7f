/*
 * Carries a page's sharing text and external URL from the XML bean into the parceled bundle:
 * Simple XML fills the two fields, and writeToParcel and CREATOR copy them in the same order.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * What a page shares: a text and an external URL, read from a page's <sharing text externalUrl/>.
 */
@Root(name = "sharing", strict = false)
data class SharingProperties @JvmOverloads constructor(
    @field:Attribute(name = "text", required = false) var text: String? = null,
    @field:Attribute(name = "externalUrl", required = false) var externalUrl: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes text before externalUrl, which is the order createFromParcel reads them back in, and
     * null values pass through both ways.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(externalUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharingProperties> = object : Parcelable.Creator<SharingProperties> {
            override fun createFromParcel(parcel: Parcel) =
                SharingProperties(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<SharingProperties?> = arrayOfNulls(size)
        }
    }
}
