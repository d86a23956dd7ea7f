/*
 * Builds the BundleSearchResult object-type descriptor once and shares it through the field and
 * getType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class BundleSearchResultType {
    companion object {
        @JvmField val type = ObjectType.Builder("BundleSearchResult").build()

        fun getType(): ObjectType = type
    }
}
