/*
 * Describes the full field set of a publication item: scalar identity, naming, scheduling and
 * access fields, a nested publication reference, and lists of properties, thumbnails and SEO
 * metadata. Each list's items go through a __typename-plus-fragment wrapper built in a private
 * list above the public one, which Kotlin initializes first. Two parts depend on operation
 * variables: the properties filter, and whether SEO metadata is fetched at all.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.PublicationType

import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PublicationObjectType
import app.catalog.query.ThumbnailType
import app.catalog.query.DateTimeScalarHolder
import app.catalog.query.SeoMetadataHolder
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType

internal object PublicationSelections3 {
    /**
     * The nested publication object is reduced to its id and its PublicationType enum.
     */
    private val identityFields = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("type", PublicationType.type.notNull()).build(),
    )
    /**
     * Property items reuse KeyValueSelections, and the SEO metadata wrapper below uses the same
     * selections.
     */
    private val propertyFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Property", listOf("Property")).selections(KeyValueSelections.selections).build(),
    )
    /**
     * Thumbnails are wrapped the same way but take their fields from PropertySelections.
     */
    private val thumbnailFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Thumbnail", listOf("Thumbnail")).selections(PropertySelections.selections).build(),
    )
    private val seoFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("SeoMetadata", listOf("SeoMetadata")).selections(KeyValueSelections.selections).build(),
    )
    /**
     * Only alias, externalId, unpublishDate and productId lack notNull(), so only these accept a
     * null value in the response. properties passes the operation variable propertyFilter as its
     * filter argument, so the value is read from the variables when the operation runs.
     * seoMetadata is included only when includeContentSeoMetadata is true.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("version", IntType.type.notNull()).build(),
        CompiledField.Builder("name", StringType.type.notNull()).build(),
        CompiledField.Builder("description", StringType.type.notNull()).build(),
        CompiledField.Builder("index", IntType.type.notNull()).build(),
        CompiledField.Builder("alias", StringType.type).build(),
        CompiledField.Builder("externalId", StringType.type).build(),
        CompiledField.Builder("publicationDate", DateTimeScalarHolder.dateTimeType.notNull()).build(),
        CompiledField.Builder("unpublishDate", DateTimeScalarHolder.dateTimeType).build(),
        CompiledField.Builder("lastModified", DateTimeScalarHolder.dateTimeType.notNull()).build(),
        CompiledField.Builder("access", Access.type.notNull()).build(),
        CompiledField.Builder("publication", PublicationObjectType.type.notNull()).selections(identityFields).build(),
        CompiledField.Builder("productId", StringType.type).build(),
        CompiledField.Builder("properties", PropertyTypes.type.notNull().list().notNull()).arguments(
            listOf(CompiledArgument.Builder("filter", CompiledVariable("propertyFilter")).build()),
        ).selections(propertyFields).build(),
        CompiledField.Builder("thumbnails", ThumbnailType.type.notNull().list().notNull()).selections(thumbnailFields).build(),
        CompiledField.Builder("seoMetadata", SeoMetadataHolder.seoMetadataType.notNull().list().notNull()).condition(
            listOf(CompiledCondition("includeContentSeoMetadata", false)),
        ).selections(seoFields).build(),
    )
}
