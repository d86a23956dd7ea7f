/*
 * A compiled Apollo selection set that reads two lists of resources, full and preview. Each
 * resource gives its id, type, url and content length through a Resource fragment chosen by
 * __typename.
 */
package app.graphql.selections

import app.catalog.query.IdType
import app.catalog.query.LongScalarType
import app.catalog.query.ResourceHolder
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.ResourceType

internal object ResourceListSelections {
    private val issueResourceFields = listOf(
        CompiledField.Builder("contentLength", LongScalarType.type.notNull()).build(),
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("type", ResourceType.type.notNull()).build(),
        CompiledField.Builder("url", StringType.type.notNull()).build(),
    )
    private val resourceFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Resource", listOf("Resource")).selections(issueResourceFields).build(),
    )
    /**
     * Both lists share resourceFields, so a change there applies to resources and previewResources
     * alike; both must be non-null lists of non-null items.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("resources", ResourceHolder.getResourceType().notNull().list().notNull()).selections(resourceFields).build(),
        CompiledField.Builder("previewResources", ResourceHolder.getResourceType().notNull().list().notNull()).selections(resourceFields).build(),
    )
}
