/*
 * Read-only views of catalog data: an issue with its publication, plus the downloadable files of
 * an issue or its preview, which share the id, url and content-length shape of
 * DownloadableContent.
 */
package catalog

/**
 * An issue as the catalog describes it.
 */
interface CatalogIssue {
    val id: String
    val version: Int
    val name: String
    val alias: String?
    val externalId: String?
    val publicationDate: Long
    val isPurchasable: Boolean
    val isPurchased: Boolean
    val productId: String?
    val properties: Map<String, String>
    /**
     * Every issue carries its publication, and the type never allows it to be null.
     */
    val publication: CatalogPublication
}

/**
 * The publication an issue belongs to.
 */
interface CatalogPublication {
    val id: String
    val name: String
    val properties: Map<String, String>
}

/**
 * A file of an issue that is downloaded into its content package.
 */
interface DownloadableContent {
    val id: String
    val url: String
    val contentLength: Long
}

/**
 * One downloadable part of an issue.
 */
interface CatalogIssueContent : DownloadableContent

/**
 * One downloadable part of an issue's preview.
 */
interface CatalogPreviewContent : DownloadableContent
