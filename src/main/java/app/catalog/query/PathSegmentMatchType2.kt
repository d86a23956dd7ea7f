package app.catalog.query

import com.apollographql.apollo3.api.UnionType

class PathSegmentMatchType2 {
    companion object {
        /**
         * The member order here has no effect; a response is matched by its typename.
         */
        private val type = UnionType(
            name = "PathSegmentMatch",
            CollectionMatchTypes.getType(),
            ContentMatchType.getType(),
            RedirectMatchType.getType(),
            TaxonomyMatchType.getType(),
        )

        fun getType(): UnionType = type
    }
}
