/*
 * Describes the fields read for a bundle: a non-null bundleType, its authors, its taxonomies and,
 * when requested, its contained content items. Each list holds non-null objects, and each entry is
 * read as __typename plus one or more fragments. The fragment bodies come from AuthorSelections,
 * PropertyQuery.fields, PublicationSelections3, PurchaseSelections and PostSelections.
 */
package app.graphql.selections

import app.catalog.query.AuthorType
import app.catalog.query.BundledContentType
import app.catalog.query.PostType
import app.catalog.query.StringType
import app.catalog.query.TaxonomyType
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.BundleType

object BundleSelections {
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
     * Taxonomy entries reuse PropertyQuery.fields, the same fragment body PostSelections uses for
     * its taxonomies.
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
     * For each item, __typename decides which fragments apply: Bundle or Issue gets only the two
     * Content fragments, while Post also gets the PostSelections fields.
     */
    private val contentFragments: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Content",
            possibleTypes = listOf("Bundle", "Issue", "Post")
        ).selections(
            PublicationSelections3.selections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Content",
            possibleTypes = listOf("Bundle", "Issue", "Post")
        ).selections(
            PurchaseSelections.selections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Post",
            possibleTypes = listOf("Post")
        ).selections(
            PostSelections.selections
        ).build()
    )
    /**
     * Wraps each bundled entry's item under a content field, and every entry must carry a non-null
     * content object.
     */
    private val contentFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "content",
            type = PostType.type.notNull()
        )
            .selections(contentFragments).build()
    )
    /**
     * Built last because it reads the private lists above, which Kotlin initializes in declaration
     * order on first use of the object. The contents field carries an include condition with
     * inverted set to false, so it is requested and read only when the variable
     * includeBundledContent is true. Callers must therefore supply that variable.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "bundleType",
            type = BundleType.type.notNull()
        ).build(),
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
            name = "contents",
            type = BundledContentType.type.notNull().list().notNull()
        )
            .condition(
                listOf(
                    CompiledCondition("includeBundledContent", false)
                )
            )
            .selections(contentFields).build()
    )
}
