/*
 * Holds one interface type descriptor, built once on first companion access with nothing set but
 * its name.
 */
package app.catalog.query

import com.apollographql.apollo3.api.InterfaceType

class PublicationProductType2 {
    companion object {
        // Schema type descriptor for "PublicationProduct"
        val type: InterfaceType = InterfaceType.Builder("PublicationProduct").build()
    }
}
