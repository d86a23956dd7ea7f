/*
 * Builds the CatalogTaxonomiesConnection object type once and keeps it private behind a read-only
 * accessor.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogTaxonomiesConnectionHolder {
    companion object CatalogTaxonomiesConnectionCompanion {
        private val catalogTaxonomiesConnectionType =
            ObjectType.Builder("CatalogTaxonomiesConnection").build(

            )

        /**
         * Each read of type returns the same instance that was built at initialization.
         */
        val type get() = catalogTaxonomiesConnectionType
    }
}
