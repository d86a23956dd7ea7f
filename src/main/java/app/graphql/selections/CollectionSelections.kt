/*
 * Lists the fields read for a collection: non-null id and name, plus a non-null list of non-null
 * properties whose contents come from KeyValueSelections through a Property fragment.
 */
package app.graphql.selections

import app.catalog.query.IdType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

internal object CollectionSelections {

    /**
     * __typename is selected next to the fragment so the runtime type can be matched against the
     * single possible type Property before the key-value fields are applied.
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
     * Declared after propertyTypeSelections because object properties initialise in declaration
     * order and this list refers to it.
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
            name = "properties",
            type = CompiledNotNullType(ofType = CompiledListType(ofType = CompiledNotNullType(ofType = PropertyTypes.type)))
        ).selections(
            selections = propertyTypeSelections
        ).build()
    )
}
