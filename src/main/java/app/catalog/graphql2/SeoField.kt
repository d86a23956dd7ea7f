/*
 * Holds one key-value pair; two instances are equal exactly when both strings match.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

class SeoField(val key: String, val value: String) :
    Fragment.Data {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeoField) return false
        if (key != other.key) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Both strings feed the hash, so a pair and its swap generally hash differently.
        var _hashCode: Int = key.hashCode()
        _hashCode = 31 * _hashCode + value.hashCode()
        return _hashCode
    }

    override fun toString(): String = "SeoFields(key=$key, value=$value)"
}
