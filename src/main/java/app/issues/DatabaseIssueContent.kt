/*
 * Holds what assets and bundles share. The three link fields are mutable and start as null, so a
 * row with none of them set is linked to no issue, preview or promo content.
 */
package app.issues

/**
 * A downloadable part of an issue as the legacy kiosk.db stores it: an asset ([ContentFile]) or a
 * content bundle ([TalteVik]), linked to an issue, a preview issue or a promo content.
 */
open class DatabaseIssueContent(
    val id: String,
    val version: Int,
    val url: String,
    val contentLength: Long
) {
    var issueId: String? = null
    var previewIssueId: String? = null
    var promoContentId: String? = null
}
