/*
 * Builds one PathSegmentLookupResult object-type descriptor, which the field and getType both
 * return.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PathSegmentLookupResultType {
    companion object {
        @JvmField val type = ObjectType.Builder("PathSegmentLookupResult").build()

        fun getType(): ObjectType = type
    }
}
