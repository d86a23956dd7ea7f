/*
 * Data access for ContentFile rows, with lookups of all files linked to an issue or a preview
 * issue.
 */
package app.taltevik

import app.issues.ContentFile

/**
 * [Dao] for the [ContentFile] entity.
 */
public abstract class AssetDao : Dao<ContentFile> {
  public abstract fun findByIssueId(issueId: String): List<ContentFile>

  public abstract fun findByPreviewIssueId(previewIssueId: String): List<ContentFile>
}
