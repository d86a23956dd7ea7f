package app.taltevik

import app.issues.Issue

/**
 * [Dao] for the [Issue] entity.
 */
public abstract class IssueDao : Dao<Issue> {
  /**
   * The result is nullable, so callers must handle a missing Issue.
   */
  public abstract fun findById(id: String): Issue?
}
