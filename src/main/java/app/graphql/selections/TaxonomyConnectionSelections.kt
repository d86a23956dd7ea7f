/*
 * A compiled Apollo selection set for one page of taxonomies. Each edge's node is aliased to
 * taxonomy and carries the taxonomy's metadata and, on request, a page of its contents. Three
 * boolean variables switch parts on: includeTaxonomyCount for totalCount,
 * includeTaxonomySeoMetadata for seoMetadata and includeContents for contentsConnection. The
 * contents page is driven by the variables contentAfter, contentFilter, contentFirst and
 * contentSort and is parsed by ContentConnection.selections.
 */
package app.graphql.selections

import app.catalog.query.CatalogContentsConnectionType
import app.catalog.query.CatalogTaxonomiesConnectionEdgeType
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.PropertyTypes
import app.catalog.query.SeoMetadataHolder
import app.catalog.query.StringType
import app.catalog.query.TaxonomyType
import app.catalog.query.ThumbnailType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

internal object TaxonomyConnectionSelections {
    private val pageInfoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("PageInfo", listOf("PageInfo")).selections(PageInfoSelections.pageInfoSelections).build(),
    )
    /**
     * Thumbnails reuse PropertySelections.selections, while properties and SEO metadata share
     * KeyValueSelections.selections; each fragment applies only when __typename matches its type.
     */
    private val thumbnailFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Thumbnail", listOf("Thumbnail")).selections(PropertySelections.selections).build(),
    )
    private val propertyFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Property", listOf("Property")).selections(KeyValueSelections.selections).build(),
    )
    private val seoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("SeoMetadata", listOf("SeoMetadata")).selections(KeyValueSelections.selections).build(),
    )
    /**
     * description and parentId are the only nullable scalars here. A taxonomy without a parent
     * parses with parentId null, while a null id, internalId, name or type fails the parse.
     */
    private val taxonomyMetadataFields = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("internalId", IdType.type.notNull()).build(),
        CompiledField.Builder("name", StringType.type.notNull()).build(),
        CompiledField.Builder("description", StringType.type).build(),
        CompiledField.Builder("parentId", StringType.type).build(),
        CompiledField.Builder("thumbnails", ThumbnailType.type.notNull().list().notNull()).selections(thumbnailFields).build(),
        CompiledField.Builder("properties", PropertyTypes.type.notNull().list().notNull()).selections(propertyFields).build(),
        CompiledField.Builder("type", StringType.type.notNull()).build(),
        CompiledField.Builder("seoMetadata", SeoMetadataHolder.getSeoMetadataType().notNull().list().notNull()).condition(
            listOf(CompiledCondition("includeTaxonomySeoMetadata", false)),
        ).selections(seoFields).build(),
    )
    private val contentsConnectionFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("CatalogContentsConnection", listOf("CatalogContentsConnection")).selections(ContentConnection.selections).build(),
    )
    private val taxonomyFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Taxonomy", listOf("Taxonomy")).selections(taxonomyMetadataFields).build(),
        CompiledField.Builder("contentsConnection", CatalogContentsConnectionType.type.notNull()).condition(
            listOf(CompiledCondition("includeContents", false)),
        ).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("contentAfter")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("contentFilter")).build(),
                CompiledArgument.Builder("first", CompiledVariable("contentFirst")).build(),
                CompiledArgument.Builder("sort", CompiledVariable("contentSort")).build(),
            ),
        ).selections(contentsConnectionFields).build(),
    )
    private val nodeField = listOf(
        CompiledField.Builder("node", TaxonomyType.type.notNull()).alias("taxonomy").selections(taxonomyFields).build(),
    )
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(pageInfoFields).build(),
        CompiledField.Builder("totalCount", IntType.type.notNull()).condition(
            listOf(CompiledCondition("includeTaxonomyCount", false)),
        ).build(),
        CompiledField.Builder("edges", CatalogTaxonomiesConnectionEdgeType.getType().notNull().list().notNull()).selections(nodeField).build(),
    )
}
