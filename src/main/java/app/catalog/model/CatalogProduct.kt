package app.catalog.model

/**
 * Marker interface with no members, used only to group product types.
 */
public interface CatalogProduct
