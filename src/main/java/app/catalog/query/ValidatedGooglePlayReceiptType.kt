/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "ValidatedGooglePlayReceipt",
 * built once.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class ValidatedGooglePlayReceiptType {
    companion object {
        val type: ObjectType = ObjectType.Builder("ValidatedGooglePlayReceipt").build()
    }
}
