/*
 * Builds the SeoMetadata object type once, with no interfaces, and exposes it as a static field
 * and a getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class SeoMetadataHolder {
    companion object SeoMetadataCompanion {
        @JvmField val seoMetadataType = ObjectType.Builder("SeoMetadata").build(

            )

        fun getSeoMetadataType() = seoMetadataType
    }
}
