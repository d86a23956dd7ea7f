/*
 * Writes the variables of GooglePlayReceiptMutation as name/value pairs and throws if asked to
 * read them. appInfo, deviceInfo, authorization and receipts are always written, and
 * consumeOptions only when it is Optional.Present. Each structured value goes through an input
 * adapter from app.catalog.adapter wrapped by obj(), and receipts also passes through list().
 */
package app.catalog.adapter2

import app.catalog.adapter.AccessTokenInputAdapter
import app.catalog.adapter.AppInfoInputAdapter
import app.catalog.adapter.DeviceInfoAdapter
import app.catalog.adapter.PurchaseInputAdapter
import app.catalog.adapter.TransactionInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.optional
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.ConsumeOptions

object GooglePlayReceiptMutationVariablesAdapter : Adapter<GooglePlayReceiptMutation> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): GooglePlayReceiptMutation {
        // fromJson always throws IllegalStateException; this adapter only writes variables.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: GooglePlayReceiptMutation
    ) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("authorization")
        AccessTokenInputAdapter.obj().toJson(writer, customScalarAdapters, value.authorization)
        // receipts is written unconditionally and has no nullable() wrapper, so list() emits a
        // JSON array with one PurchaseInputAdapter object per element; an empty list gives [].
        writer.name("receipts")
        PurchaseInputAdapter.obj().list().toJson(writer, customScalarAdapters, value.receipts)
        // When consumeOptions is Absent the key is omitted; when it is Present(null), nullable()
        // writes consumeOptions as null.
        if (value.consumeOptions is Optional.Present) {
            writer.name("consumeOptions")
            TransactionInputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.consumeOptions as Optional.Present<ConsumeOptions?>)
        }
    }
}
