/*
 * Holds one shared Apollo object type descriptor for the schema type "ContentElement".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class ContentElementType {
    companion object {
        val type = ObjectType.Builder("ContentElement").build()
    }
}
