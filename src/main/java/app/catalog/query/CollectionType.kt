/*
 * Builds one Collection object-type descriptor, which the field and getType both return.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class CollectionType {
    companion object {
        @JvmField val type = ObjectType.Builder("Collection").build()

        fun getType(): ObjectType = type
    }
}
