package app.params

import app.catalog.model.CatalogIssueState
import com.google.gson.annotations.SerializedName

/** A local issue as `_catalog.getLocalIssues` lists it. */
data class IssueEntry(
    @SerializedName("id") val id: String,
    @SerializedName("version") val version: Int,
    @SerializedName("shortTitle") val shortTitle: String?,
    @SerializedName("publisherId") val publisherId: String,
    @SerializedName("state") val state: CatalogIssueState
)

/** A local preview issue as `_catalog.getLocalIssues` lists it. */
data class LocalPreviewIssue(
    @SerializedName("id") val id: String,
    @SerializedName("version") val version: Int,
    @SerializedName("publicationId") val publicationId: String,
    @SerializedName("issueId") val issueId: String?,
    @SerializedName("previewIssueState") val previewIssueState: CatalogIssueState
)

/** The answer of `_catalog.getLocalIssues`. */
data class IssuesResult(
    @SerializedName("issues") val issues: List<IssueEntry>,
    @SerializedName("previews") val previews: List<LocalPreviewIssue>
)

/** One issue whose state `_catalog.getIssueStates` is asked for. */
data class IssueState(@SerializedName("issueId") val issueId: String? = null)
