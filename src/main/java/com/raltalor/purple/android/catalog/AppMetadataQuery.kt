/*
 * Defines one GraphQL query that reads the active purchases for a given app, device and
 * authorization, in the form the Apollo runtime expects. The runtime writes the three constructor
 * values as variables through ClientInfoInputAdapter and sends either the document text or the
 * fixed id. It then parses the response through CatalogAdapter into Data2, whose catalog holds a
 * list of PurchaseOption values.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogAdapter
import app.catalog.adapter2.ClientInfoInputAdapter
import app.catalog.graphql.CatalogSelections
import app.catalog.query.Authorization
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PurchaseOption

data class AppMetadataQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization
) :
    Query<AppMetadataQuery.Data2> {
    override fun adapter(): Adapter<Data2> = CatalogAdapter.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        ClientInfoInputAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * The compiled selections must agree with the document text and with Data2, which here means
     * the single activePurchases field under catalog.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = QueryType.type)
        .selections(CatalogSelections.selections)
        .build()

    /**
     * Fixed operation identifier, which Apollo can send in place of the document for persisted
     * queries, so it must stay paired with this exact document text.
     */
    override fun id(): String = "d2f5b8556feaae14a3bac1f55a63ec6f1a34eb9ad40400ba868a6454a1985b45"

    override fun document(): String = Document.document

    override fun name(): String = "AppMetadata"

    companion object Document {
        /**
         * All three variables are non-null in the document, which matches the non-null constructor
         * properties.
         */
        val document: String
            get() =
                "query AppMetadata(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { activePurchases } }"
    }

    data class Catalog(
        val activePurchases: List<PurchaseOption>
    )

    data class Data2(
        val catalog: Catalog
    ) : Query.Data
}
