/*
 * Builds the EligibilityInfo object type once, with no interfaces, and exposes it as a static
 * field and a getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class EligibilityInfoHolder {
    companion object EligibilityInfoCompanion {
        @JvmField val eligibilityInfoType = ObjectType.Builder("EligibilityInfo").build(

            )

        fun getEligibilityInfoType() = eligibilityInfoType
    }
}
