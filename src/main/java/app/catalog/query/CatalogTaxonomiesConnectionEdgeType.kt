/*
 * Builds one CatalogTaxonomiesConnectionEdge object-type descriptor; it is private, so callers
 * must go through getType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogTaxonomiesConnectionEdgeType {
    companion object {
        private val type = ObjectType.Builder("CatalogTaxonomiesConnectionEdge").build()

        fun getType(): ObjectType = type
    }
}
