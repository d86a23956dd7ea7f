/*
 * Holds the typed result of the menu fragment: a page of menu edges with paging info and an
 * optional total count, where each menu carries its properties and optional items.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class MenuFields(
  val pageInfo: PageInfo,
  val totalCount: Int?,
  val edges: List<Edge>,
) : Fragment.Data {
  data class PageInfo(
    val __typename: String,
    val pageInfoFields: PageInfoFields,
  )

  data class Edge(
    val menu: Menu,
  )

  /**
   * menuItems may be null, while properties is always a non-null list.
   */
  data class Menu(
    val id: String,
    val name: String,
    val properties: List<Property>,
    val menuItems: List<MenuItem2>?,
  )

  data class Property(
    val __typename: String,
    val propertyFields: PropertyFields,
  )

  data class MenuItem2(
    val __typename: String,
    val menuItemsFields: MenuItemsFields,
  )
}
