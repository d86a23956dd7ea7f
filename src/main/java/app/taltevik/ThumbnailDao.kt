package app.taltevik

import app.issues.Thumbnail

/**
 * [Dao] for the [Thumbnail] entity.
 */
public abstract class ThumbnailDao : Dao<Thumbnail>
