/*
 * Holds the ObjectType named Publication, built once in the companion object.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class PublicationObjectType {
    companion object {
        val type: ObjectType = ObjectType.Builder("Publication").build()
    }
}
