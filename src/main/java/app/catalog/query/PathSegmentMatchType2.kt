/*
 * Union with the schema name PathSegmentMatch whose four members come from the type fields of
 * CollectionMatchTypes, ContentMatchType, RedirectMatchType and TaxonomyMatchType.
 */
package app.catalog.query

import com.apollographql.apollo3.api.UnionType

class PathSegmentMatchType2 {
    companion object {
        @JvmField val type = UnionType(
            name = "PathSegmentMatch",
            CollectionMatchTypes.type,
            ContentMatchType.type,
            RedirectMatchType.type,
            TaxonomyMatchType.type,
        )

        fun getType(): UnionType = type
    }
}
