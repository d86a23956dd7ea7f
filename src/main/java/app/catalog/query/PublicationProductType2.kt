package app.catalog.query

import com.apollographql.apollo3.api.g0

/**
 * The descriptor is built once in the companion object and shared by all users.
 */
class PublicationProductType2 {
    companion object {
        // Schema type descriptor for "PublicationProduct"
        val type: g0 = g0.a_2("PublicationProduct").a()
    }
}
