/*
 * Describes the fields read for a publication: identity, external id, display text, its type,
 * ordering index, language, the current content id, and nested thumbnail and property lists. The
 * nested lists reuse PropertySelections and KeyValueSelections through typed fragments, the same
 * pair of helper lists as in PublicationProductSelections.
 */
package app.graphql.selections

import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType
import app.catalog.query.ThumbnailType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.raltalor.purple.android.catalog.type.PublicationType

internal object PublicationSelections2 {

    /**
     * Applies the PropertySelections fields to each thumbnail once its __typename is Thumbnail.
     */
    private val thumbnailTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Thumbnail",
            possibleTypes = listOf("Thumbnail")
        ).selections(
            selections = PropertySelections.selections
        ).build()
    )

    /**
     * Applies the KeyValueSelections fields to each property once its __typename is Property.
     */
    private val propertyTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Property",
            possibleTypes = listOf("Property")
        ).selections(
            selections = KeyValueSelections.selections
        ).build()
    )

    /**
     * externalId, language and currentContentId use the bare StringType with no
     * CompiledNotNullType wrapper, so they may be null; every other field, including both lists
     * and their elements, is non-null. The type field takes its type from PublicationType, which
     * comes from a different package than the other type holders. Declared last because it refers
     * to the two helper lists and object properties initialise in declaration order.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(ofType = IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "externalId",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "description",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "type",
            type = CompiledNotNullType(ofType = PublicationType.type)
        ).build(),
        CompiledField.Builder(
            name = "index",
            type = CompiledNotNullType(ofType = IntType.type)
        ).build(),
        CompiledField.Builder(
            name = "language",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "currentContentId",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "thumbnails",
            type = CompiledNotNullType(ofType = CompiledListType(ofType = CompiledNotNullType(ofType = ThumbnailType.type)))
        ).selections(
            selections = thumbnailTypeSelections
        ).build(),
        CompiledField.Builder(
            name = "properties",
            type = CompiledNotNullType(ofType = CompiledListType(ofType = CompiledNotNullType(ofType = PropertyTypes.type)))
        ).selections(
            selections = propertyTypeSelections
        ).build()
    )
}
