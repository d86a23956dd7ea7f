/*
 * Declares, as Apollo compiled selections, which fields a menu item response carries and whether
 * each may be null, so that Apollo can read that shape from the response. Scalar fields are listed
 * directly. The properties and thumbnails lists each lead into a small wrapper that selects
 * __typename and then an inline fragment, whose fields come from another selections object. Kotlin
 * initializes an object's properties from top to bottom, so the two private lists must stay above
 * menuItemSelections, which reads them.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType
import app.catalog.query.ThumbnailType

object MenuItemSelections {
    /**
     * Applies to each element of the properties list. __typename is always read so the Property
     * fragment can be matched against possibleTypes, and the fragment's fields come from
     * KeyValueSelections.
     */
    private val propertyFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "Property",
            possibleTypes = listOf("Property"),
        ).selections(KeyValueSelections.selections).build(),
    )

    /**
     * Has the same shape for each thumbnails element, with the Thumbnail fragment's fields taken
     * from PropertySelections.
     */
    private val thumbnailFragmentSelections = listOf(
        CompiledField.Builder("__typename", CompiledNotNullType(StringType.type)).build(),
        CompiledFragment.Builder(
            typeCondition = "Thumbnail",
            possibleTypes = listOf("Thumbnail"),
        ).selections(PropertySelections.selections).build(),
    )

    /**
     * Public entry point, also reused by MenuSelections. A field wrapped in CompiledNotNullType is
     * required, and parentId, title, description and target are left nullable. On the list fields,
     * the outer and inner wrappers mean neither the list nor any element may be null, so
     * cssClasses may be empty but may never contain null.
     */
    val menuItemSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", CompiledNotNullType(IdType.type)).build(),
        CompiledField.Builder("sortIndex", CompiledNotNullType(IntType.type)).build(),
        CompiledField.Builder("parentId", IdType.type).build(),
        CompiledField.Builder("url", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("name", CompiledNotNullType(StringType.type)).build(),
        CompiledField.Builder("title", StringType.type).build(),
        CompiledField.Builder("description", StringType.type).build(),
        CompiledField.Builder("target", StringType.type).build(),
        CompiledField.Builder("cssClasses", CompiledNotNullType(CompiledListType(CompiledNotNullType(StringType.type))))
            .build(),
        CompiledField.Builder("properties", CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyTypes.type))))
            .selections(propertyFragmentSelections)
            .build(),
        CompiledField.Builder("thumbnails", CompiledNotNullType(CompiledListType(CompiledNotNullType(ThumbnailType.type))))
            .selections(thumbnailFragmentSelections)
            .build(),
    )
}
