/*
 * Companion-held descriptor naming this unlockable contents connection schema object type, with no
 * interfaces or key fields.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class PublicationProductPublicationUnlockableContentsConnectionType {
    companion object {
        val type = ObjectType.Builder(name = "PublicationProductPublicationUnlockableContentsConnection").build()
    }
}
