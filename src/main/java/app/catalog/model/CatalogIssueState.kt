/*
 * Holds one catalog issue's install state, update and download flags, progress value and an
 * optional error, each read from or written to the JSON key named by @SerializedName.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.catalog.graphql.CatalogIssueStateError

/**
 * error is the only nullable property, so every other value must be supplied when building one in
 * Kotlin.
 */
data class CatalogIssueState(
    @SerializedName("issueId")
    val issueId: String,
    @SerializedName("installState")
    val installState: CatalogIssueInstallState,
    @SerializedName("updateAvailable")
    val updateAvailable: Boolean,
    @SerializedName("downloading")
    val downloading: Boolean,
    @SerializedName("progress")
    val progress: Int,
    @SerializedName("error")
    val error: CatalogIssueStateError?
)
