/*
 * Writes ConsumeOptions as a JSON input object and throws if asked to read one. contentIds is
 * optional and is sent as a list of strings only when it is present, while transactionId is always
 * written.
 */
package app.catalog.adapter

import app.catalog.query.ConsumeOptions
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object TransactionInputAdapter : Adapter<ConsumeOptions> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ConsumeOptions {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ConsumeOptions) {
        if (value.contentIds is Optional.Present) {
            writer.name("contentIds")
            StringAdapter.list().present().toJson(writer, customScalarAdapters, value.contentIds)
        }
        // Example: contentIds = Present(listOf("a", "b")) and transactionId = "t" give
        // "contentIds": ["a", "b"], "transactionId": "t". With contentIds absent, only the
        // transactionId pair appears.
        writer.name("transactionId")
        StringAdapter.toJson(writer, customScalarAdapters, value.transactionId)
    }
}
