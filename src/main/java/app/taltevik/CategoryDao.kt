package app.taltevik

import app.issues.Category

/**
 * [Dao] for the [Category] entity.
 */
public abstract class CategoryDao : Dao<Category>
