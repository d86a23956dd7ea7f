/*
 * Builds one PageInfo object-type descriptor, which the field and getType both return.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PageInfoType {
    companion object {
        @JvmField val type = ObjectType.Builder("PageInfo").build()

        fun getType(): ObjectType = type
    }
}
