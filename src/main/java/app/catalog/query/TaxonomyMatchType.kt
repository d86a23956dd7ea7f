/*
 * Shared descriptor for the TaxonomyMatch schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class TaxonomyMatchType {
    companion object {
        val type = ObjectType.Builder(name = "TaxonomyMatch").build()
    }
}
