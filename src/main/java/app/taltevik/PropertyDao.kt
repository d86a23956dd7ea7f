/*
 * Data access for Property rows, with lookups of all properties linked to an issue or a
 * publication.
 */
package app.taltevik

import app.issues.Property

/**
 * [Dao] for the [Property] entity.
 */
public abstract class PropertyDao : Dao<Property> {
  public abstract fun findByIssueId(issueId: String): List<Property>

  public abstract fun findByPublicationId(publicationId: String): List<Property>
}
