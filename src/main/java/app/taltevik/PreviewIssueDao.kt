package app.taltevik

import app.issues.PreviewIssue

/**
 * [Dao] for the [PreviewIssue] entity.
 */
public abstract class PreviewIssueDao : Dao<PreviewIssue> {
  /**
   * The result is nullable, so callers must handle a missing PreviewIssue.
   */
  public abstract fun findById(id: String): PreviewIssue?
}
