/*
 * Shared descriptor for the Thumbnail schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class ThumbnailType {
    companion object {
        val type = ObjectType.Builder(name = "Thumbnail").build()
    }
}
