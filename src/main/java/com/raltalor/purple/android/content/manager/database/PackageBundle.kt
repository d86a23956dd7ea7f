/*
 * Describes one downloadable file of a package version, linked to that version by packageId and
 * packageVersion, and makes it Parcelable. Fields are written and read in one fixed order. The
 * reader applies !! to the non-null strings, so it depends on that order matching exactly.
 */
package com.raltalor.purple.android.content.manager.database

import android.os.Parcel
import android.os.Parcelable

data class PackageBundle(
    val id: String,
    val fileName: String,
    val size: Long,
    val packageId: String,
    val packageVersion: Int,
    val url: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(fileName)
        out.writeLong(size)
        out.writeString(packageId)
        out.writeInt(packageVersion)
        // url is the only nullable field and comes last, so it is read back as a possibly null
        // string without any flag.
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PackageBundle> {
            override fun createFromParcel(parcel: Parcel): PackageBundle {
                return PackageBundle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PackageBundle?> {
                return arrayOfNulls(size)
            }

        }
    }
}
