/*
 * Maps DateOperation to and from a bare JSON string: reading passes the string to
 * DateOperation.fromRawValue and writing emits rawValue. OperationValueInputAdapter2 wraps it for
 * its "operation" key.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.DateOperation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object DateOperationAdapter : b_2<DateOperation> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DateOperation {
        // If nextString returns null, the !! throws a NullPointerException, so fromRawValue only
        // receives a non-null string.
        return DateOperation.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DateOperation
    ) {
        // Only a value is written and no key, so the caller must write the field name first, as
        // OperationValueInputAdapter2 does.
        writer.value(value.rawValue)
    }
}
