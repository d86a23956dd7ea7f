/*
 * Declares the DateTime custom scalar once for shared use.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CustomScalarType

class DateTimeScalarHolder {
    companion object DateTimeScalarCompanion {
        /**
         * DateTime values map to kotlin.String, so they stay as unparsed text.
         */
        @JvmField val dateTimeType = CustomScalarType("DateTime", "kotlin.String")

        fun getDateTimeType() = dateTimeType
    }
}
