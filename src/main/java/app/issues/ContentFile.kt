/*
 * Adds to an asset its local path, download path and checksum; all three are mutable and stay null
 * until set.
 */
package app.issues

/**
 * A row of the legacy `assets` table.
 */
class ContentFile(id: String, version: Int, url: String, contentLength: Long) :
    DatabaseIssueContent(id, version, url, contentLength) {
    var localPath: String? = null
    var downloadPath: String? = null
    var checksum: String? = null
}
