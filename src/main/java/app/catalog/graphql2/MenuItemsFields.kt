package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * Non-null properties must be present in the response; the adapter fails with a null assertion
 * when any of them is missing. Nullable ones may be absent or null.
 */
public data class MenuItemsFields(
  public val id: String,
  public val sortIndex: Int,
  public val parentId: String?,
  /**
   * The url of this menu item
   */
  public val url: String,
  public val name: String,
  /**
   * The title of this menu item
   */
  public val title: String?,
  /**
   * A description of this menu item
   */
  public val description: String?,
  public val target: String?,
  public val cssClasses: List<String>,
  public val properties: List<MenuItemsFields.Property>,
  public val thumbnails: List<Thumbnail>,
) : Fragment.Data {
  /**
   * Pairs the concrete GraphQL typename with the fields of the PropertyFields fragment read from
   * the same object.
   */
  public data class Property(
    public val __typename: String,
    public val propertyFields: PropertyFields,
  )

  public data class Thumbnail(
    public val __typename: String,
    public val thumbnailFields: ThumbnailFields,
  )
}
