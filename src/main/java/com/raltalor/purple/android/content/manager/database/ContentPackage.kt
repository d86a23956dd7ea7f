/*
 * Holds one version of a content package, keyed by id and version, and turns it into an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order, or every later field is misread. Enums travel as their names and come back through
 * valueOf, so renaming a constant breaks parcels written before the rename.
 */
package com.raltalor.purple.android.content.manager.database

import android.os.Parcel
import android.os.Parcelable
import com.raltalor.purple.android.content.PackageInstallState

data class ContentPackage(
    val id: String,
    val version: Int,
    val displayName: String? = null,
    val storageId: String,
    val state: PackageInstallState,
    val failureCause: DownloadFailureCause? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(version)
        out.writeString(displayName)
        out.writeString(storageId)
        out.writeString(state.name)
        // A 0 or 1 flag comes before the optional cause so the reader knows whether a name
        // follows. displayName needs no flag because writeString accepts null.
        if (failureCause == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(failureCause.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentPackage> =
            object : Parcelable.Creator<ContentPackage> {
                override fun createFromParcel(parcel: Parcel): ContentPackage {
                    return ContentPackage(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()!!,
                        PackageInstallState.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else DownloadFailureCause.valueOf(
                            parcel.readString()!!
                        )
                    )
                }

                override fun newArray(size: Int): Array<ContentPackage?> = arrayOfNulls(size)
            }
    }
}
