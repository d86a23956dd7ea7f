/*
 * Holds one shared Apollo object type descriptor for the schema type "Taxonomy".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class TaxonomyType {
    companion object {
        val type = ObjectType.Builder("Taxonomy").build()
    }
}
