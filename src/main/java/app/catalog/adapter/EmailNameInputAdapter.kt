/*
 * Serializes an AuthorsFilter input to JSON, writing email, name, negated and operation in that
 * order, each only when its Optional is Present. Reading one is not supported. Email and name
 * share MultiValueFilterInputAdapter, and each is written as its own nested object. Operation goes
 * through ListOperationAdapter as a bare enum string. The enclosing object braces come from the
 * caller.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query.AuthorsFilter

object EmailNameInputAdapter : Adapter<AuthorsFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthorsFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthorsFilter) {
        if (value.email is Optional.Present) {
            writer.name("email")
            // A Present(null) email becomes "email": null, and a Present non-null value is written
            // as a nested object by the obj() wrapper.
            MultiValueFilterInputAdapter
                .obj()
                .nullable()
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.email
                )
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter
                .obj()
                .nullable()
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.name
                )
        }
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            // No obj() appears here because the enum serializes as a single string value, not as
            // an object.
            ListOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
    }
}
