/*
 * Serializes a GooglePlayReceipt as GraphQL input fields; fromJson always throws since the type is
 * never read. All four fields are required, so each is written on every call. Three go out as
 * strings, and purchaseType goes through PurchaseTypeAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import app.catalog.query.GooglePlayReceipt

object PurchaseInputAdapter : Adapter<GooglePlayReceipt> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceipt {
        error("Input type used in output position")
    }

    /**
     * Writes bare pairs in the order packageName, productId, purchaseToken, purchaseType into an
     * object the caller has opened.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceipt) {
        writer.name("packageName")
        StringAdapter.toJson(writer, customScalarAdapters, value.packageName)
        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("purchaseToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.purchaseToken)
        writer.name("purchaseType")
        PurchaseTypeAdapter.toJson(writer, customScalarAdapters, value.purchaseType)
    }
}
