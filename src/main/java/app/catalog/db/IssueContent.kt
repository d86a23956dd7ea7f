/*
 * Holds one content item (id, url, content length) usable as both preview and issue content.
 * Equality and hashing cover all three fields, so equal values behave as one key in sets and maps.
 */
package app.catalog.db

import catalog.CatalogIssueContent
import catalog.CatalogPreviewContent

class IssueContent(override val id: String, override val url: String, override val contentLength: Long) : CatalogPreviewContent, CatalogIssueContent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this type check keeps equals symmetric.
        if (other !is IssueContent) return false

        if (id != other.id) return false
        if (url != other.url) return false
        if (contentLength != other.contentLength) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + contentLength.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed label is CatalogIssueContent, not the class name.
        return "CatalogIssueContent(id=$id, url=$url, contentLength=$contentLength)"
    }
}
