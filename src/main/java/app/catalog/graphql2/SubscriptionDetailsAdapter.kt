/*
 * Converts subscription metadata JSON to and from AppSubscriptionMetadataFields. fromJson matches
 * each name by its index in FIELD_NAMES and reads it with a scalar or nested adapter. It then
 * builds the data class, renaming several fields on the way, such as "name" to title and "hidden"
 * to isHidden. toJson reverses the renaming and writes every field under its JSON name, in a fixed
 * order, into an object the caller has opened.
 */
package app.catalog.graphql2

import app.catalog.adapter.DurationAdapter
import app.catalog.adapter.SubscriptionTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.Duration
import com.raltalor.purple.android.catalog.type.SubscriptionType

object SubscriptionDetailsAdapter : Adapter<AppSubscriptionMetadataFields> {
    /**
     * Position decides the branch in fromJson: "hidden" is at index 5 and "purchased" at index 7,
     * and both are read with BooleanAdapter. This list and the when cases must change together.
     */
    private val FIELD_NAMES =
        listOf(
            "id", "name", "description", "type", "duration", "hidden",
            "productId", "purchased", "additionalUnlocks", "eligibilityInfo", "currentReceiptInfo",
            "historicReceiptInfo", "thumbnails", "properties", "unlocksAllContentDuringPeriod"
        )

    /**
     * Fields may arrive in any order. Only currentReceiptInfo may be missing or null; every other
     * field must be present and non-null, or the constructor call fails.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: SubscriptionType? = null
        var duration: Duration? = null
        var hidden: Boolean? = null
        var productId: String? = null
        var purchased: Boolean? = null
        var additionalUnlocks: AppSubscriptionMetadataFields.AdditionalUnlocks? = null
        var eligibilityInfo: AppSubscriptionMetadataFields.EligibilityInfo? = null
        var currentReceiptInfo: AppSubscriptionMetadataFields.CurrentReceiptInfo? = null
        var historicReceiptInfo: AppSubscriptionMetadataFields.HistoricReceiptInfo? = null
        var thumbnails: List<AppSubscriptionMetadataFields.Thumbnail>? = null
        var properties: List<AppSubscriptionMetadataFields.Property>? = null
        var unlocksAllContentDuringPeriod: Boolean? = null
        // The loop ends at the first selectName result that no case below matches, which covers
        // reaching the end of the object.
        loop@ while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                // type and duration go through their own adapters in app.catalog.adapter, which
                // decide how the JSON value maps to SubscriptionType and Duration.
                3 -> type = SubscriptionTypeAdapter.fromJson(reader, customScalarAdapters)
                4 -> duration = DurationAdapter.fromJson(reader, customScalarAdapters)
                5 -> hidden = BooleanAdapter.fromJson(reader, customScalarAdapters)
                6 -> productId = StringAdapter.fromJson(reader, customScalarAdapters)
                7 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                8 -> additionalUnlocks = BackIssueUnlocksAdapter.obj().fromJson(reader, customScalarAdapters)
                9 -> eligibilityInfo = PricingOffersAdapter.obj().fromJson(reader, customScalarAdapters)
                // This is the only nested object allowed to be null. nullable() turns a JSON null
                // here into a null currentReceiptInfo.
                10 -> currentReceiptInfo = SubscriptionInfoAdapter.obj(
                ).nullable().fromJson(reader, customScalarAdapters)
                11 -> historicReceiptInfo = PurchaseStatusAdapter.obj().fromJson(reader, customScalarAdapters)
                // obj(true) buffers each thumbnail and property object so that its adapter can
                // reread it. Both lists themselves are required.
                12 -> thumbnails = ThumbnailAdapter3.obj(true).list().fromJson(reader, customScalarAdapters)
                13 -> properties = PropertyAdapter2.obj(true).list().fromJson(reader, customScalarAdapters)
                14 -> unlocksAllContentDuringPeriod = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // JSON names map to new property names here: "id" becomes metadataId and "type" becomes
        // subscriptionType. A missing required field throws a NullPointerException at its !!.
        return AppSubscriptionMetadataFields(
            metadataId = id!!,
            title = name!!,
            description = description!!,
            subscriptionType = type!!,
            duration = duration!!,
            isHidden = hidden!!,
            productId = productId!!,
            isPurchased = purchased!!,
            additionalUnlocks = additionalUnlocks!!,
            eligibilityInfo = eligibilityInfo!!,
            currentReceiptInfo = currentReceiptInfo,
            historicReceiptInfo = historicReceiptInfo!!,
            thumbnails = thumbnails!!,
            properties = properties!!,
            isUnlocksAllContentDuringPeriod = unlocksAllContentDuringPeriod!!
        )
    }

    /**
     * Maps the renamed properties back to their JSON names, for example writing value.title under
     * "name", so that fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.metadataId)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("type")
        SubscriptionTypeAdapter.toJson(writer, customScalarAdapters, value.subscriptionType)
        writer.name("duration")
        DurationAdapter.toJson(writer, customScalarAdapters, value.duration)
        writer.name("hidden")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isHidden)
        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("purchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isPurchased)
        writer.name("additionalUnlocks")
        BackIssueUnlocksAdapter.obj().toJson(writer, customScalarAdapters, value.additionalUnlocks)
        writer.name("eligibilityInfo")
        PricingOffersAdapter.obj().toJson(writer, customScalarAdapters, value.eligibilityInfo)
        writer.name("currentReceiptInfo")
        // A null currentReceiptInfo is written as a JSON null through nullable().
        SubscriptionInfoAdapter.obj(
        ).nullable().toJson(writer, customScalarAdapters, value.currentReceiptInfo)
        writer.name("historicReceiptInfo")
        PurchaseStatusAdapter.obj().toJson(writer, customScalarAdapters, value.historicReceiptInfo)
        writer.name("thumbnails")
        ThumbnailAdapter3.obj(true).list().toJson(writer, customScalarAdapters, value.thumbnails)
        writer.name("properties")
        PropertyAdapter2.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
        writer.name("unlocksAllContentDuringPeriod")
        // No endObject follows; closing the object is left to the caller.
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isUnlocksAllContentDuringPeriod)
    }
}
