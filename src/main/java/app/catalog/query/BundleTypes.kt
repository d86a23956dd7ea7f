/*
 * Holds an InterfaceType named Content, built once in the companion.
 */
package app.catalog.query

import com.apollographql.apollo3.api.InterfaceType

class BundleTypes {
    companion object {
        val type: InterfaceType = InterfaceType.Builder("Content").build()
    }
}
