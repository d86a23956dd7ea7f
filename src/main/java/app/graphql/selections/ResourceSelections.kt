/*
 * Describes a resource: its size as a non-null Long in contentLength, its id, a ResourceType enum
 * and a url, plus a non-null list of properties.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.ResourceType

import app.catalog.query.IdType
import app.catalog.query.LongScalarType
import app.catalog.query.PropertyTypes
import app.catalog.query.StringType

internal object ResourceSelections {
    /**
     * Properties are wrapped in a __typename field and a Property fragment that reuses
     * KeyValueSelections, as in PublicationSelections3. Unlike there, no filter argument is
     * passed, so every property the server returns is selected.
     */
    private val propertyFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Property", listOf("Property")).selections(KeyValueSelections.selections).build(),
    )
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("contentLength", LongScalarType.type.notNull()).build(),
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("type", ResourceType.type.notNull()).build(),
        CompiledField.Builder("url", StringType.type.notNull()).build(),
        CompiledField.Builder("properties", PropertyTypes.type.notNull().list().notNull()).selections(propertyFields).build(),
    )
}
