/*
 * Holds one taxonomy match as a fragment value, with equality and hashing written out over all
 * five fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * Fragment '[TaxonomyMatchFields]'.
 */
data class TaxonomyMatchFields (
    val id: String,
    val taxonomyType: String,
    val name: String,
    val identifier: String,
    val parentIdentifier: String?
) : Fragment.Data {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxonomyMatchFields) return false
        return id == other.id &&
                taxonomyType == other.taxonomyType &&
                name == other.name &&
                identifier == other.identifier &&
                parentIdentifier == other.parentIdentifier
    }

    /**
     * Each step multiplies the running hash by 31 and adds the next field's hash, in declaration
     * order.
     */
    override fun hashCode(): Int {
        var hash = id.hashCode()
        hash = 31 * hash + (taxonomyType.hashCode())
        hash = 31 * hash + (name.hashCode())
        hash = 31 * hash + (identifier.hashCode())
        // A null parentIdentifier goes through Kotlin's nullable hashCode() extension and adds 0.
        hash = 31 * hash + parentIdentifier.hashCode()
        return hash
    }
}
