/*
 * Holds one resource of an issue, namely its length, id, type and URL, as fragment data.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.ResourceType

data class IssueResourceFields(
    val contentLength: Long,
    val id: String,
    val type: ResourceType,
    val url: String
) : Fragment.Data
