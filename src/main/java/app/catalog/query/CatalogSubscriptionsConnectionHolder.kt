/*
 * Builds the CatalogSubscriptionsConnection object type once and keeps it private behind a
 * read-only accessor.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CatalogSubscriptionsConnectionHolder {
    companion object CatalogSubscriptionsConnectionCompanion {
        private val catalogSubscriptionsConnectionType =
            ObjectType.Builder("CatalogSubscriptionsConnection").build(

            )

        /**
         * Every read returns the one instance built at companion initialization; no new type is
         * built.
         */
        val type get() = catalogSubscriptionsConnectionType
    }
}
