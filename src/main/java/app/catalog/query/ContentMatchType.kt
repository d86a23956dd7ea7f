/*
 * Shared descriptor for the ContentMatch schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class ContentMatchType {
    companion object {
        val type = ObjectType.Builder(name = "ContentMatch").build()
    }
}
