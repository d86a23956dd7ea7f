/*
 * Describes the fields read for a post: identifiers, the bundles it belongs to, its authors, its
 * taxonomies, and optional body data in three forms. Blocks, HTML and resources each come as a
 * full and a preview pair. Each pair is switched on by its own variable (includeBlocks,
 * includeHtml, includeResources), so a caller can ask for structured blocks without HTML, or the
 * reverse. Every nested object is read as __typename plus one type-conditioned fragment whose body
 * lives in another selection object.
 */
package app.graphql.selections

import app.catalog.query.AuthorType
import app.catalog.query.BundleSummaryType
import app.catalog.query.ContentBlockType
import app.catalog.query.IdType
import app.catalog.query.ResourceHolder
import app.catalog.query.StringType
import app.catalog.query.TaxonomyType
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object PostSelections {
    /**
     * Bundles use BundleSummarySelections rather than BundleSelections, so each of a post's bundle
     * entries carries only id and bundleType.
     */
    private val bundleSummaryFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "BundleSummary",
            possibleTypes = listOf("BundleSummary")
        ).selections(
            BundleSummarySelections.selections
        ).build()
    )
    /**
     * Each author is read through the shared AuthorSelections fields, which apply once __typename
     * is Author.
     */
    private val authorFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Author",
            possibleTypes = listOf("Author")
        ).selections(
            AuthorSelections.selections
        ).build()
    )
    /**
     * Taxonomies reuse PropertyQuery.fields, just as BundleSelections does.
     */
    private val taxonomyFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Taxonomy",
            possibleTypes = listOf("Taxonomy")
        ).selections(
            PropertyQuery.fields
        ).build()
    )
    /**
     * Used for the full block list. Each block carries the PropertySelections2 fields, including
     * its parent and child links, level, sequence and properties.
     */
    private val contentBlocksFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "ContentBlock",
            possibleTypes = listOf("ContentBlock")
        ).selections(
            PropertySelections2.selections
        ).build()
    )
    /**
     * Same fragment shape as contentBlocksFields, held as a separate list for the preview block
     * list.
     */
    private val contentBlockFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "ContentBlock",
            possibleTypes = listOf("ContentBlock")
        ).selections(
            PropertySelections2.selections
        ).build()
    )
    /**
     * Resource entries are read through ResourceSelections once __typename is Resource.
     */
    private val resourceFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Resource",
            possibleTypes = listOf("Resource")
        ).selections(
            ResourceSelections.selections
        ).build()
    )
    /**
     * Same shape as resourceFields, used by previewResources.
     */
    private val resourceFragment: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Resource",
            possibleTypes = listOf("Resource")
        ).selections(
            ResourceSelections.selections
        ).build()
    )
    /**
     * Declared after the private lists it reads, because object properties initialize in order.
     * The aliases rename content to blocks and previewContentBlocks to previewBlocks, so parsed
     * data is keyed by the alias and not by the schema field name. Each condition has inverted
     * false, so its field is included only when its variable is true. For example, with
     * includeHtml false, neither contentHtml nor previewContentHtml is requested. At this level,
     * bundleId and previewContentHtml are the only scalars that may be null.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "bundleId",
            type = IdType.type
        ).build(),
        CompiledField.Builder(
            name = "postType",
            type = StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "bundles",
            type = BundleSummaryType.type.notNull().list().notNull()
        )
            .selections(bundleSummaryFields).build(),
        CompiledField.Builder(
            name = "authors",
            type = AuthorType.type.notNull().list().notNull()
        )
            .selections(authorFields).build(),
        CompiledField.Builder(
            name = "taxonomies",
            type = TaxonomyType.type.notNull().list().notNull()
        )
            .selections(taxonomyFields).build(),
        CompiledField.Builder(
            name = "content",
            type = ContentBlockType.type.notNull().list().notNull()
        ).alias(
            "blocks"
        )
            .condition(
                listOf(
                    CompiledCondition("includeBlocks", false)
                )
            )
            .selections(contentBlocksFields).build(),
        CompiledField.Builder(
            name = "previewContentBlocks",
            type = ContentBlockType.type.notNull().list().notNull()
        ).alias(
            "previewBlocks"
        )
            .condition(
                listOf(
                    CompiledCondition("includeBlocks", false)
                )
            )
            .selections(contentBlockFields).build(),
        CompiledField.Builder(
            name = "contentHtml",
            type = StringType.type.notNull()
        )
            .condition(
                listOf(
                    CompiledCondition("includeHtml", false)
                )
            ).build(),
        CompiledField.Builder(
            name = "previewContentHtml",
            type = StringType.type
        )
            .condition(
                listOf(
                    CompiledCondition("includeHtml", false)
                )
            ).build(),
        CompiledField.Builder(
            name = "resources",
            type = ResourceHolder.resourceType.notNull().list().notNull()
        )
            .condition(
                listOf(
                    CompiledCondition("includeResources", false)
                )
            )
            .selections(resourceFields).build(),
        CompiledField.Builder(
            name = "previewResources",
            type = ResourceHolder.resourceType.notNull().list().notNull()
        )
            .condition(
                listOf(
                    CompiledCondition("includeResources", false)
                )
            )
            .selections(resourceFragment).build()
    )
}
