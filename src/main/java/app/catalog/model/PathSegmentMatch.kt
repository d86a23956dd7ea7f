/*
 * A matched path segment, given by its match type and id.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.PathSegmentMatchType

interface PathSegmentMatch {
    val type: PathSegmentMatchType
    val id: String
}
