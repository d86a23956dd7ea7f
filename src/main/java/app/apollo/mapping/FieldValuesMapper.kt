/*
 * Derives a normalized-cache key per response object from its __typename and the values of its
 * leaf type's declared key fields, or null when that type declares none.
 */
package app.apollo.mapping

import com.apollographql.apollo3.api.keyFields
import com.apollographql.apollo3.cache.normalized.api.CacheKey as TypenameResult
import com.apollographql.apollo3.cache.normalized.api.CacheKeyGenerator as FieldMapper
import com.apollographql.apollo3.cache.normalized.api.CacheKeyGeneratorContext as MappingContext

object FieldValuesMapper : FieldMapper {
    override fun cacheKeyForObject(obj: Map<String, Any?>, context: MappingContext): TypenameResult? {
        val fieldNames = context.field.type.leafType().keyFields()
        return if (fieldNames.isNotEmpty()) {
            // Absent values become the text "null" through nullable toString.
            TypenameResult(
                obj["__typename"].toString(),
                fieldNames.map { obj[it].toString() },
            )
        } else {
            null
        }
    }
}
