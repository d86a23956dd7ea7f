/*
 * Wraps a Bundle of custom metadata so it can be written to and restored from a Parcel; two
 * instances are equal when their bundles hold the same content.
 */
package com.raltalor.purple.android.web

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import extensions.isContentEqualTo

class WebFragmentContext(
    val customMetadata: Bundle = Bundle()
) : Parcelable {

    /**
     * Reads the bundle with this class's class loader; the !! makes a parcel without a bundle fail
     * here rather than leave a null field.
     */
    constructor(parcel: Parcel) : this(parcel.readBundle(WebFragmentContext::class.java.classLoader)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeBundle(customMetadata)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WebFragmentContext

        // Bundles compare by content, not by identity
        if (!customMetadata.isContentEqualTo(other.customMetadata)) return false

        return true
    }

    override fun hashCode(): Int = customMetadata.hashCode()

    override fun toString(): String = "WebFragmentContext(customMetadata=$customMetadata)"

    /**
     * Android finds this companion by the name CREATOR when it unparcels the object.
     */
    companion object CREATOR : Parcelable.Creator<WebFragmentContext> {
        override fun createFromParcel(parcel: Parcel): WebFragmentContext {
            return WebFragmentContext(parcel)
        }

        override fun newArray(size: Int): Array<WebFragmentContext?> {
            return arrayOfNulls(size)
        }
    }
}
