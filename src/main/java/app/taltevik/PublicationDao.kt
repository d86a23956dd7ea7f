/*
 * Data access for Publication rows, where findById returns a non-null Publication.
 */
package app.taltevik

import app.issues.Publication

public abstract class PublicationDao : Dao<Publication> {
  public abstract fun findById(id: String): Publication
}
