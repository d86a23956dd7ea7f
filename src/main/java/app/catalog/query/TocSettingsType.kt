/*
 * Shared descriptor for the TocSettings schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class TocSettingsType {
    companion object {
        val type = ObjectType.Builder(name = "TocSettings").build()
    }
}
