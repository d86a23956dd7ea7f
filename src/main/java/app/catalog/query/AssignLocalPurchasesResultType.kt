/*
 * Holds a shared Apollo ObjectType descriptor for the GraphQL type "AssignLocalPurchasesResult",
 * built once.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class AssignLocalPurchasesResultType {
    companion object {
        val type: ObjectType = ObjectType.Builder("AssignLocalPurchasesResult").build()
    }
}
