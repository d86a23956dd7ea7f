package app.taltevik

import kioskdb.TocSettings

/**
 * Reads the table of contents settings of the legacy kiosk.db.
 */
public abstract class TocSettingsDao {
  /**
   * Returns null when the publication has no settings of its own.
   */
  public abstract fun findByPublicationId(publicationId: String): TocSettings?
}
