/*
 * Builds one BundledContent object-type descriptor, which the field and getType both return.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class BundledContentType {
    companion object {
        @JvmField val type = ObjectType.Builder("BundledContent").build()

        fun getType(): ObjectType = type
    }
}
