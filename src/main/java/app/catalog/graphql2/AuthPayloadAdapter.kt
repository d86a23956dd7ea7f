/*
 * Converts the entitlement user data object between JSON and its Kotlin model. fromJson scans the
 * object's fields by name into local variables and then builds the model, while toJson writes the
 * same three fields back in a fixed order. The access token and roles are required, and the
 * refresh token may be null.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list

object AuthPayloadAdapter : Adapter<EntitlementFields.OnEntitlementUserData> {
    /**
     * Positions in this list are the indices matched in fromJson, so reordering it means
     * renumbering those branches.
     */
    private val FIELD_NAMES = listOf(
        "accessToken",
        "refreshToken",
        "roles",
    )

    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntitlementFields.OnEntitlementUserData {
        var accessToken: String? = null
        var refreshToken: String? = null
        var roles: List<String>? = null

        // Each listed field that is found sets its variable, and once selectName reports no
        // further listed name, the loop breaks.
        while (true) {
            when (jsonReader.selectName(FIELD_NAMES)) {
                0 -> accessToken = StringAdapter.fromJson(jsonReader, customScalarAdapters)
                1 -> refreshToken = NullableStringAdapter.fromJson(jsonReader, customScalarAdapters)
                2 -> roles = StringAdapter.list().fromJson(jsonReader, customScalarAdapters)
                else -> break
            }
        }

        // A missing accessToken or roles field leaves its variable null, so the !! throws
        // NullPointerException; a missing refreshToken just stays null.
        return EntitlementFields.OnEntitlementUserData(
            accessToken = accessToken!!,
            refreshToken = refreshToken,
            roles = roles!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntitlementFields.OnEntitlementUserData) {
        writer.name("accessToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)

        writer.name("refreshToken")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.refreshToken)

        writer.name("roles")
        StringAdapter.list().toJson(writer, customScalarAdapters, value.roles)
    }
}
