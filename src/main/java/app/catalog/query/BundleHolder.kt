/*
 * Builds the schema description of the Bundle object type once, in the companion, and exposes it
 * through a getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class BundleHolder {
    companion object BundleCompanion {
        /**
         * Bundle declares BundleTypes.type as an interface, so it can be matched wherever that
         * interface is expected.
         */
        @JvmField val bundleType = ObjectType.Builder("Bundle").interfaces(listOf(
                BundleTypes.type
            )).build(

            )

        fun getBundleType() = bundleType
    }
}
