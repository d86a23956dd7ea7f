/*
 * Describes one content block: its id, type, place in a block tree (parentId, children, sequence,
 * level), rendered HTML, and key/value properties. parentId is the only field that may be null,
 * while children is a non-null list of non-null ids. PostSelections spreads these fields onto both
 * its full and preview block lists.
 */
package app.graphql.selections

import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object PropertySelections2 {
    /**
     * Each property entry is read as __typename plus a Property fragment carrying the
     * KeyValueSelections fields.
     */
    private val propertyFragment: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Property",
            possibleTypes = listOf("Property")
        ).selections(
            KeyValueSelections.selections
        ).build()
    )
    /**
     * Declared after propertyFragment, which it reads, because object properties initialize in
     * declaration order.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = IdType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "type",
            type = StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "parentId",
            type = IdType.type
        ).build(),
        CompiledField.Builder(
            name = "children",
            type = IdType.type.notNull().list().notNull()
        ).build(),
        CompiledField.Builder(
            name = "sequence",
            type = IntType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "level",
            type = IntType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "html",
            type = StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "properties",
            type = PropertyTypes.type.notNull().list().notNull()
        )
            .selections(propertyFragment).build()
    )
}
