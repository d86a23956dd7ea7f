/*
 * Shared descriptor for the UnlockableContent schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class UnlockableContentType {
    companion object {
        val type = ObjectType.Builder(name = "UnlockableContent").build()
    }
}
