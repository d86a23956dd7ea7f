/*
 * Holds the ObjectType named ContentBlock, built once when the companion loads.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class ContentBlockType {
    companion object {
        val type: ObjectType = ObjectType.Builder("ContentBlock").build()
    }
}
