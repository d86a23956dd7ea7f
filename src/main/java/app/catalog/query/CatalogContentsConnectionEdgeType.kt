package app.catalog.query

import com.apollographql.apollo3.api.m0_2

/**
 * The descriptor is built once in the companion object and shared by all users.
 */
class CatalogContentsConnectionEdgeType {
    companion object {
        // Schema type descriptor for "CatalogContentsConnectionEdge"
        val type: m0_2 = m0_2.a_2("CatalogContentsConnectionEdge").a()
    }
}
