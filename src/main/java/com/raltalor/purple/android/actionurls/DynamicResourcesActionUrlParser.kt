/*
 * Turns a dynamic-resource action URL into display Options. The path comes after
 * /resource/dynamic/, the title comes from the label parameter, and the display mode and bar flags
 * come from query parameters, falling back to the caller's defaults. Options is Parcelable, and
 * writeToParcel and OptionsCreator handle the fields in the same order.
 */
package com.raltalor.purple.android.actionurls

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.raltalor.purple.android.ui.web.DisplayMode

object DynamicResourcesActionUrlParser {
    @JvmStatic
    fun parse(
        actionUrl: ActionUrl,
        defaultTitleBar: Boolean = true,
        defaultStatusBar: Boolean = true
    ): Options {
        val actionUri: Uri = actionUrl.actionUri

        // A null path gives an empty string. A path without the prefix is kept whole. For example,
        // /resource/dynamic/news/today gives news/today.
        val path = actionUri.path.orEmpty().removePrefix("/resource/dynamic/")
        // label must be a String or absent, or this cast throws.
        val title = actionUrl.parameters["label"] as String?
        val queryDisplayMode =
            actionUri.getQueryParameter("display_mode") ?: DisplayMode.EMBEDDED.toString()
        // Only a value equal to true, ignoring case, gives true. Any other present value, such as
        // 1, gives false rather than the default.
        val queryTitleBar = actionUri.getQueryParameter("title_bar")?.toBoolean()
        val queryAppLogo = actionUri.getQueryParameter("app_logo")?.toBoolean()
        val queryControls = actionUri.getQueryParameter("controls")?.toBoolean()
        val queryStatusBar = actionUri.getQueryParameter("force_status_bar")?.toBoolean()

        val displayMode = DisplayMode.parse(queryDisplayMode)
        val titleBar = queryTitleBar ?: defaultTitleBar
        val appLogo = queryAppLogo ?: false
        val controls = queryControls ?: false
        val forceStatusBar = queryStatusBar ?: defaultStatusBar
        // The status bar is on whenever the title bar is, so title_bar=true&force_status_bar=false
        // still gives statusBar true.
        val statusBar = titleBar || forceStatusBar

        return Options(
            path,
            title,
            displayMode,
            titleBar,
            appLogo,
            controls,
            forceStatusBar,
            statusBar
        )
    }

    data class Options(
        val path: String,
        val title: String?,
        val displayMode: DisplayMode,
        val titleBar: Boolean,
        val appLogo: Boolean,
        val controls: Boolean,
        val forceStatusBar: Boolean,
        val statusBar: Boolean
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The write order must match the read order in createFromParcel. Booleans are stored as 1
         * or 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(path)
            out.writeString(title)
            // Stored as the constant's name and read back with valueOf, not with
            // DisplayMode.parse.
            out.writeString(displayMode.name)
            out.writeInt(if (titleBar) 1 else 0)
            out.writeInt(if (appLogo) 1 else 0)
            out.writeInt(if (controls) 1 else 0)
            out.writeInt(if (forceStatusBar) 1 else 0)
            out.writeInt(if (statusBar) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Options> = OptionsCreator()
        }

        class OptionsCreator : Parcelable.Creator<Options> {
            /**
             * path is written non-null, so the non-null assertion on reading it holds for parcels
             * made by writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): Options = Options(
                path = parcel.readString()!!,
                title = parcel.readString(),
                displayMode = DisplayMode.valueOf(parcel.readString()!!),
                titleBar = parcel.readInt() != 0,
                appLogo = parcel.readInt() != 0,
                controls = parcel.readInt() != 0,
                forceStatusBar = parcel.readInt() != 0,
                statusBar = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<Options?> = arrayOfNulls(size)
        }
    }
}
