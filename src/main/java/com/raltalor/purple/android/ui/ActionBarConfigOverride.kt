/*
 * Parcelable pair of nullable action-bar and app-menu overrides. Each value is written with
 * writeValue and read back with readValue, so a null survives the parcel round trip.
 */
package com.raltalor.purple.android.ui

import android.os.Parcel
import android.os.Parcelable

data class ActionBarConfigOverride(val isShowActionBar: Boolean? = null, val isLockAppMenu: Boolean? = null) : Parcelable {

    /**
     * Reads the values in the order writeToParcel writes them; the safe cast keeps a null as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun describeContents() = 0

    /**
     * The order must match the parcel constructor, or the two values come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeValue(isShowActionBar)
        writeValue(isLockAppMenu)
    }

    companion object CREATOR : Parcelable.Creator<ActionBarConfigOverride> {
        override fun createFromParcel(parcel: Parcel): ActionBarConfigOverride = ActionBarConfigOverride(parcel)
        override fun newArray(size: Int): Array<ActionBarConfigOverride?> = arrayOfNulls(size)
    }
}
