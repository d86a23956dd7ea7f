/*
 * Reports whether an issue deletion succeeded, with an optional DeleteIssueError code that
 * defaults to null.
 */
package app.params

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.catalog.DeleteIssueError

data class DeleteIssueResult(
    @SerializedName("success") val success: Boolean,
    @SerializedName("errorCode") val errorCode: DeleteIssueError? = null
)
