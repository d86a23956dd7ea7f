/*
 * Union type CollectionElement whose only listed member is ContentElementType.type, read through
 * getType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.UnionType

class CollectionElementType {
    companion object {
        private val type = UnionType(
            name = "CollectionElement",
            ContentElementType.type,
        )

        fun getType(): UnionType = type
    }
}
