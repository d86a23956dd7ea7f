/*
 * Carries the arguments for opening a piece of content (id, name, preview flag, an optional
 * starting page and a tracking setup) across Android Parcel boundaries. Each type writes its
 * fields in a fixed order in writeToParcel, and its CREATOR reads them back in exactly that order,
 * so the two sides must always change together. Each nullable nested value is preceded by an int
 * marker, 0 for absent and 1 for present, and the nested type then writes its own fields inline.
 * InitialPageInfo also checks that exactly one way of naming the page is set, on construction and
 * when read from a parcel.
 */
package com.raltalor.purple.android.kiosk

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedHashMap

data class OpenContentParams(
    val contentId: String,
    val contentName: String,
    val isPreview: Boolean,
    val initialPage: InitialPageInfo? = null,
    val tracking: TrackingConfig
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentId)
        out.writeString(contentName)
        // Booleans travel as int 1 or 0; the reader treats any nonzero value as true.
        out.writeInt(if (isPreview) 1 else 0)
        // Presence marker: 0 means no initial page follows, 1 means its fields are written inline
        // right after.
        if (initialPage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            initialPage.writeToParcel(out, flags)
        }
        // Tracking is non-null and written last, so the reader takes it last without any marker.
        tracking.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenContentParams> =
            object : Parcelable.Creator<OpenContentParams> {
                override fun createFromParcel(`in`: Parcel): OpenContentParams =
                    OpenContentParams(
                        contentId = `in`.readString()!!,
                        contentName = `in`.readString()!!,
                        isPreview = `in`.readInt() != 0,
                        initialPage = `in`.readInt().let {
                            if (it != 0) {
                                InitialPageInfo.CREATOR.createFromParcel(`in`)
                            } else {
                                null
                            }
                        },
                        tracking = TrackingConfig.CREATOR.createFromParcel(`in`)
                    )

                override fun newArray(size: Int): Array<OpenContentParams?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Names the page to open by exactly one of id, alias or index, optionally with an element to
     * position on that page.
     */
    data class InitialPageInfo(
        val id: String? = null,
        val alias: String? = null,
        val index: Int? = null,
        val initialElement: InitialElementInfo? = null
    ) : Parcelable {

        init {
            // Counts the non-null selectors: id = "p1" alone gives 1 and passes, id plus index
            // gives 2 and throws, and none set gives 0 and also throws; this also runs when the
            // CREATOR builds an instance, so such a parcel fails to read.
            if (listOf(id, alias, index).count { it != null } != 1) {
                throw IllegalStateException("Only id, alias or index can be set")
            }
        }

        data class InitialElementInfo(
            val aliasOrId: String,
            val alignment: ContentElementAlignment
        ) : Parcelable {

            enum class ContentElementAlignment {
                TOP_LEFT,
                TOP_CENTER,
                TOP_RIGHT,
                CENTER_LEFT,
                CENTER_CENTER,
                CENTER_RIGHT,
                BOTTOM_LEFT,
                BOTTOM_CENTER,
                BOTTOM_RIGHT
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(aliasOrId)
                // The enum travels by name and is restored with valueOf, so a name with no
                // matching constant makes valueOf throw IllegalArgumentException.
                out.writeString(alignment.name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<InitialElementInfo> =
                    object : Parcelable.Creator<InitialElementInfo> {
                        override fun createFromParcel(`in`: Parcel): InitialElementInfo =
                            InitialElementInfo(
                                aliasOrId = `in`.readString()!!,
                                alignment = ContentElementAlignment.valueOf(`in`.readString()!!)
                            )

                        override fun newArray(size: Int): Array<InitialElementInfo?> {
                            return arrayOfNulls(size)
                        }
                    }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // id and alias are nullable strings written directly, needing no marker; index is a
            // primitive int, so it gets one.
            out.writeString(id)
            out.writeString(alias)
            // The marker separates null from a real value: index 0 is written as 1 then 0, while
            // null is written as a single 0.
            if (index == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(index)
            }
            if (initialElement == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                initialElement.writeToParcel(out, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InitialPageInfo> =
                object : Parcelable.Creator<InitialPageInfo> {
                    override fun createFromParcel(`in`: Parcel): InitialPageInfo =
                        InitialPageInfo(
                            id = `in`.readString(),
                            alias = `in`.readString(),
                            index = `in`.readInt().let {
                                // Must mirror the marker written in writeToParcel, or every later
                                // field is read from the wrong position.
                                if (it == 0) {
                                    null
                                } else {
                                    `in`.readInt()
                                }
                            },
                            initialElement = `in`.readInt().let {
                                if (it != 0) {
                                    InitialElementInfo.CREATOR.createFromParcel(`in`)
                                } else {
                                    null
                                }
                            }
                        )

                    override fun newArray(size: Int): Array<InitialPageInfo?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Holds a tracking type plus string key/value parameters that are written as a counted list of
     * pairs.
     */
    data class TrackingConfig(val type: String, val optionalParams: Map<String, String> = emptyMap()) :
        Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type)
            // The count goes first so the reader knows how many key/value pairs follow.
            out.writeInt(optionalParams.size)
            optionalParams.forEach { parameterEntry ->
                out.writeString(parameterEntry.key)
                out.writeString(parameterEntry.value)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TrackingConfig> =
                object : Parcelable.Creator<TrackingConfig> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(`in`: Parcel): TrackingConfig {
                        val type = `in`.readString()!!
                        val paramsSize = `in`.readInt()
                        // LinkedHashMap keeps the pairs in the order they were written, with
                        // paramsSize as the initial capacity.
                        val params = LinkedHashMap<String?, String?>(paramsSize)
                        for (i in 0 until paramsSize) {
                            // The index expression is evaluated before the assigned value, so the
                            // key is read before its value, matching the write order.
                            params[`in`.readString()] = `in`.readString()
                        }
                        return TrackingConfig(type, params as Map<String, String>)
                    }

                    override fun newArray(size: Int): Array<TrackingConfig?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
