/*
 * Defines the compiled Apollo selections for a property entity. It selects identifiers, name,
 * type, an optional parent id, a list of properties, and SEO metadata when requested. Each nested
 * list selects __typename alongside a fragment that reuses the same key-value selections.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import app.catalog.query.IdType
import app.catalog.query.PropertyTypes
import app.catalog.query.SeoMetadataHolder
import app.catalog.query.StringType

object PropertyQuery {
  private val propertyTypeFields = listOf(
      CompiledField.Builder("__typename", StringType.type.notNull()).build(),
      CompiledFragment.Builder(
          "Property",
          listOf("Property")
      ).selections(KeyValueSelections.selections).build()
  )

  /**
   * Used only by seoMetadata, which is fetched only when the includeContentSeoMetadata variable is
   * true, since its condition is not inverted.
   */
  private val seoMetadataTypeFields = listOf(
      CompiledField.Builder("__typename", StringType.type.notNull()).build(),
      CompiledFragment.Builder(
          "SeoMetadata",
          listOf("SeoMetadata")
      ).selections(KeyValueSelections.selections).build()
  )

  /**
   * parentId is the only nullable scalar here; properties and seoMetadata are both non-null lists
   * of non-null items.
   */
  val fields: List<CompiledSelection> = listOf(
      CompiledField.Builder("id", IdType.type.notNull()).build(),
      CompiledField.Builder("internalId", IdType.type.notNull()).build(),
      CompiledField.Builder("name", StringType.type.notNull()).build(),
      CompiledField.Builder("type", StringType.type.notNull()).build(),
      CompiledField.Builder("parentId", StringType.type).build(),
      CompiledField.Builder("properties",
          PropertyTypes.type.notNull().list().notNull()).selections(
          propertyTypeFields).build(),
      CompiledField.Builder("seoMetadata",
          SeoMetadataHolder.seoMetadataType.notNull().list().notNull()).condition(
          listOf(CompiledCondition("includeContentSeoMetadata", false))).selections(
          seoMetadataTypeFields).build()
  )
}
