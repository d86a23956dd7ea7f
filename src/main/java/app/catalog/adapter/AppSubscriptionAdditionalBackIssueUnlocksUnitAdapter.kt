/*
 * Maps AppSubscriptionAdditionalBackIssueUnlocksUnit to and from a bare JSON string. fromJson
 * hands the read string to fromRawValue, and toJson writes rawValue with no object or array around
 * it.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit

object AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter :
    Adapter<AppSubscriptionAdditionalBackIssueUnlocksUnit> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionAdditionalBackIssueUnlocksUnit {
        // The !! throws if the reader yields null in place of a string.
        return AppSubscriptionAdditionalBackIssueUnlocksUnit.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AppSubscriptionAdditionalBackIssueUnlocksUnit,
    ) {
        writer.value(value.rawValue)
    }
}
