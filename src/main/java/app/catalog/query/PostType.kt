/*
 * Post object type, declared to implement the interface held in BundleTypes.type.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PostType {
    companion object {
        @JvmField val type = ObjectType.Builder("Post").interfaces(listOf(BundleTypes.type)).build()

        fun getType(): ObjectType = type
    }
}
