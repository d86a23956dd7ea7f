/*
 * Builds one SharingConfig object-type descriptor, which the field and getType both return.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class SharingConfigType {
    companion object {
        @JvmField val type = ObjectType.Builder("SharingConfig").build()

        fun getType(): ObjectType = type
    }
}
