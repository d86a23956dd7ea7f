/*
 * Holds an issue's pages and navigations and moves them between components as a Parcelable. The
 * pages sit in Index, which is not parcelable itself. Only its list is written, and CREATOR
 * rebuilds the Index around that list.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import android.os.Parcelable

/**
 * An issue's content bundle, read from its pages and TOC files: the pages in reading order and the
 * navigations ("toc", "default", ...) over them.
 */
data class TalteVik(
    val index: Index,
    val navigations: List<Navigation>
) : Parcelable {

    data class Index(val contents: List<Content>)

    /**
     * The first navigation of the given type, or null if there is none.
     */
    fun findNavigationByType(type: String): Navigation? =
        navigations.firstOrNull { it.type == type }

    override fun describeContents() = 0

    /**
     * The order matters: contents go first and navigations second, exactly as createFromParcel
     * reads them back with each type's CREATOR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeTypedList(index.contents)
        out.writeTypedList(navigations)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalteVik> = object : Parcelable.Creator<TalteVik> {
            override fun createFromParcel(parcel: Parcel) = TalteVik(
                Index(parcel.createTypedArrayList(Content.CREATOR)!!),
                parcel.createTypedArrayList(Navigation.CREATOR)!!
            )

            override fun newArray(size: Int): Array<TalteVik?> = arrayOfNulls(size)
        }
    }
}
