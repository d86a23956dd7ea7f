/*
 * Builds the Resource object type once and exposes that single instance as a static field and a
 * getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class ResourceHolder {
    companion object ResourceCompanion {
        @JvmField val resourceType = ObjectType.Builder("Resource").build(

            )

        fun getResourceType() = resourceType
    }
}
