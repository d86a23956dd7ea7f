/*
 * Holds pagination state with value-based equality and hashing over both fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

class PageInfoFields(val hasNextPage: Boolean, val endCursor: String?) : Fragment.Data {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageInfoFields) return false
        if (hasNextPage != other.hasNextPage) return false
        if (endCursor != other.endCursor) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from 1 or 0 for hasNextPage, then folds in endCursor; for example, false with a
        // null cursor gives 31*0+0 = 0.
        var result = if (hasNextPage) 1 else 0
        result = 31 * result + (endCursor?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "PageInfoFields(hasNextPage=$hasNextPage, endCursor=$endCursor)"
}
