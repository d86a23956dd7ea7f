/*
 * Stored issue row holding identity, optional lookup keys, purchase state and display flags, tied
 * to its publication by publicationId.
 */
package app.catalog.db

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.kiosk.purple.model.IssueType

/**
 * Built with only the required fields, an issue counts as purchased but not purchasable and not
 * coming soon, with empty purchasedBy and properties. Callers that need other purchase state must
 * set it themselves.
 */
data class IssueEntity(
    val id: String,
    val version: Int,
    val name: String,
    val alias: String? = null,
    val externalId: String? = null,
    val type: IssueType,
    val contentLength: Long,
    val publicationDate: Long,
    val productId: String? = null,
    val isPurchasable: Boolean = false,
    val isPurchased: Boolean = true,
    val purchasedBy: Set<CatalogPurchaseOption> = setOf(),
    val isComingSoon: Boolean = false,
    val deleteOnLogout: Boolean = false,
    val forceContentPageShareEnabled: Boolean = false,
    val contentShareIconDisabled: Boolean = false,
    val properties: Map<String, String> = emptyMap(),
    val publicationId: String
) {
    companion object
}
