/*
 * Turns a back-issue unlocks JSON object into an AdditionalUnlocks value and back, passing the
 * integer count to IntAdapter and the unit to the unit enum's own adapter. Neither method opens or
 * closes the JSON object, so the reader or writer must already be positioned inside it.
 */
package app.catalog.graphql2

import app.catalog.adapter.AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit

object BackIssueUnlocksAdapter : Adapter<AppSubscriptionMetadataFields.AdditionalUnlocks> {
    /**
     * selectName returns the position of the matched name in this list, so "count" leads to branch
     * 0 and "unit" to branch 1; reordering the list means reordering the when branches to match.
     */
    private val RESPONSE_NAMES = listOf("count", "unit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields.AdditionalUnlocks {
        var count: Int? = null
        var unit: AppSubscriptionAdditionalBackIssueUnlocksUnit? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> count = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> unit = AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Fields may arrive in either order; if one never appeared, its variable is still null and
        // !! throws NullPointerException here.
        return AppSubscriptionMetadataFields.AdditionalUnlocks(
            count = count!!,
            unit = unit!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields.AdditionalUnlocks) {
        writer.name("count")
        IntAdapter.toJson(writer, customScalarAdapters, value.count)
        writer.name("unit")
        AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter.toJson(writer, customScalarAdapters, value.unit)
    }
}
