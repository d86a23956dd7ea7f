/*
 * Companion-held descriptor naming this unlockable contents edge schema object type, with no
 * interfaces or key fields.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class PublicationProductPublicationUnlockableContentsConnectionEdgeType {
    companion object {
        val type = ObjectType.Builder(name = "PublicationProductPublicationUnlockableContentsConnectionEdge").build()
    }
}
