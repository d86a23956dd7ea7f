/*
 * Serializes an Authorization input to JSON field by field for a GraphQL request, and refuses to
 * read one back. Each of the three fields is written only when its Optional is Present, so an
 * Absent field is left out of the object entirely, while Present(null) writes an explicit null.
 * The adapter writes names and values only, without braces, so it must run inside an object scope
 * that its caller opens, for example through obj().
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import app.catalog.query.Authorization

object AccessTokenInputAdapter : Adapter<Authorization> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Authorization {
        // Input values only travel to the server, so any attempt to parse one from a response
        // fails here.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Authorization) {
        if (value.accessToken is Optional.Present) {
            writer.name("accessToken")
            NullableStringAdapter
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.accessToken
                )
        }
        if (value.accountAccessToken is Optional.Present) {
            writer.name("accountAccessToken")
            NullableStringAdapter
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.accountAccessToken
                )
        }
        if (value.subscriptionCodes is Optional.Present) {
            writer.name("subscriptionCodes")
            StringAdapter
                .list()
                .nullable()
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.subscriptionCodes
                )
        }
    }
}
