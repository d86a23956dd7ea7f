package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class BundleHolder {
    companion object BundleCompanion {
        /**
         * BundleTypes must be initialised first, since this object's setup reads its type.
         */
        private val bundleType = ObjectType.Builder("Bundle").interfaces(listOf(
                BundleTypes.getBundleType()
            )).build(

            )

        fun getBundleType() = bundleType
    }
}
