package app.apollo.mapping

import com.apollographql.apollo3.api.r_2

object FieldValuesMapper : FieldMapper {
    override fun map(obj: Map<String, Any?>, context: MappingContext): TypenameResult? {
        // Returns null when the field lists no names, so callers fall back to other mapping.
        val fieldNames = r_2.d(context.field().g().a())
        return if (fieldNames.isNotEmpty()) {
            TypenameResult(
                obj["__typename"].toString(),
                fieldNames.map { obj[it].toString() },
            )
        } else {
            null
        }
    }
}
