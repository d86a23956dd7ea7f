package app.issues

/**
 * A row of the legacy `content_bundles` table.
 */
class TalteVik(id: String, version: Int, url: String, contentLength: Long, val pageCount: Int) :
    DatabaseIssueContent(id, version, url, contentLength)
