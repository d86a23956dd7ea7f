/*
 * Describes the fields read for a publication product: identity and display fields, its type, a
 * hidden flag, an ordering index, and nested thumbnail and property lists. Thumbnails and
 * properties each go through a typed fragment, reusing PropertySelections and KeyValueSelections,
 * so the nested fields stay defined in one place. Both helper lists are declared above selections
 * because the object's properties are initialised in order.
 */
package app.graphql.selections

import app.catalog.query.BooleanTypes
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
import com.raltalor.purple.android.catalog.type.PublicationProductType

internal object PublicationProductSelections {

    /**
     * A thumbnail's fields come from PropertySelections, applied only once __typename matches
     * Thumbnail.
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
     * Same shape as the property list in CollectionSelections: __typename plus a Property fragment
     * over KeyValueSelections.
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
     * Every field here is wrapped in CompiledNotNullType, including both lists and their elements
     * ([Thumbnail!]! and [Property!]!), unlike PublicationSelections2, which leaves some fields
     * nullable. The type field takes its type from PublicationProductType, imported from a
     * different package than the other type holders.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(ofType = IdType.type)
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
            type = CompiledNotNullType(ofType = PublicationProductType.type)
        ).build(),
        CompiledField.Builder(
            name = "hidden",
            type = CompiledNotNullType(ofType = BooleanTypes.type)
        ).build(),
        CompiledField.Builder(
            name = "productId",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "index",
            type = CompiledNotNullType(ofType = IntType.type)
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
