/*
 * Describes a storage location by id, path and type, and reports its space through a File built
 * from the path. The id defaults to a new random UUID, so createFromParcel must pass the id it
 * reads to keep the original one. The Parcel holds the id, the path and the type name in that
 * order.
 */
package com.raltalor.purple.android.content.manager.database

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.util.UUID

data class Storage(
    val id: String = UUID.randomUUID().toString(),
    val path: String,
    val type: StorageType
) : Parcelable {
    val file: File = File(path)

    /** The storage's content folder: the path itself, which the enumerator makes `<base>/content`. */
    val contentPath: File
        get() = file

    /**
     * Asks the filesystem each time it is read and does not cache the value.
     */
    val usableSpace: Long
        get() = file.usableSpace

    val totalSpace: Long
        get() = file.totalSpace

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(path)
        out.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Storage> = object : Parcelable.Creator<Storage> {
            override fun createFromParcel(parcel: Parcel) =
                Storage(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    StorageType.valueOf(parcel.readString()!!)
                )

            override fun newArray(size: Int): Array<Storage?> = arrayOfNulls(size)

        }
    }
}
