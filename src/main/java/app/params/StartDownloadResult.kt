/*
 * Reports whether a download start succeeded, with an optional StartDownloadError code that
 * defaults to null.
 */
package app.params

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.catalog.StartDownloadError

data class StartDownloadResult(
    @SerializedName("success") val success: Boolean,
    @SerializedName("errorCode") val errorCode: StartDownloadError? = null
)
