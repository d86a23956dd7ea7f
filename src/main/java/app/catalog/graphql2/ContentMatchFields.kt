/*
 * Holds a matched item's id, its contentType and an optional postType.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.ContentType

data class ContentMatchFields(
  val id: String,
  val contentType: ContentType,
  val postType: String?,
) : Fragment.Data
