/*
 * Data access for TalteVik rows, with lookups of all entries linked to an issue or a preview
 * issue.
 */
package app.taltevik

import app.issues.TalteVik

/**
 * [Dao] for the [TalteVik] entity.
 */
public abstract class TalteVikDao : Dao<TalteVik> {
  public abstract fun findByIssueId(issueId: String): List<TalteVik>

  public abstract fun findByPreviewIssueId(previewIssueId: String): List<TalteVik>
}
