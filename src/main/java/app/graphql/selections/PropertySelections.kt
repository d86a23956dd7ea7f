/*
 * Describes, as Apollo compiled selections, an object's kind, its url and its list of key/value
 * properties. Each property is read through a Property fragment whose fields come from
 * KeyValueSelections. propertyFragmentFields must stay declared above selections, because object
 * properties initialize in order.
 */
package app.graphql.selections

import app.catalog.query.PropertyTypes
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object PropertySelections {
    private val propertyFragmentFields = listOf(
        CompiledField.Builder(
            "__typename",
            StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            "Property",
            listOf("Property")
        ).selections(KeyValueSelections.selections).build()
    )

    /**
     * properties is a non-null list of non-null entries, so an object without properties still
     * yields a list rather than null.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            "kind",
            StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "url",
            StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "properties",
            PropertyTypes.type.notNull().list().notNull()
        ).selections(
            propertyFragmentFields
        ).build()
    )
}
