/*
 * Builds one BundleSummary object-type descriptor, which the field and getType both return.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class BundleSummaryType {
    companion object {
        @JvmField val type = ObjectType.Builder("BundleSummary").build()

        fun getType(): ObjectType = type
    }
}
