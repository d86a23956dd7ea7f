/*
 * Holds one shared Apollo object type descriptor for the schema type "HistoricReceiptInfo".
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class HistoricReceiptInfoType {
    companion object {
        val type = ObjectType.Builder("HistoricReceiptInfo").build()
    }
}
