/*
 * Shared descriptor for the ContentPurchaseData schema object type, carrying only its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

internal class ContentPurchaseDataType {
    companion object {
        val type = ObjectType.Builder(name = "ContentPurchaseData").build()
    }
}
