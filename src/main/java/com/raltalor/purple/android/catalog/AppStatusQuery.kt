/*
 * Defines the Apollo query that asks the catalog service for an app's status, given app and device
 * details, and the typed result it is parsed into. The Apollo runtime takes name, id and document
 * to send the operation, serializeVariables to write the two input variables, and adapter to turn
 * the JSON reply into Data2. The reply is one of three status variants, mirrored by the nullable
 * fields of AppStatus.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.AppDeviceInputAdapter
import app.catalog.adapter2.AppStatusWrapperAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.AppAvailableFields
import app.catalog.graphql2.AppUnavailableFields
import app.catalog.graphql2.AppUpdateRequiredFields
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType
import app.catalog.graphql.AppStatusSelections

public data class AppStatusQuery(
    public val appInfo: AppInfo,
    public val deviceInfo: DeviceInfo,
) : Query<AppStatusQuery.Data2> {
    public data class Data2(
        public val appStatus: AppStatus,
    ) : Query.Data

    /**
     * Each nullable field matches one `... on` branch of the query text, and __typename names the
     * variant the server returned; all three are nullable types, so readers must handle null in
     * each.
     */
    public data class AppStatus(
        public val __typename: String,
        /**
         * The app status when the app is available.
         */
        public val onAppAvailable: OnAppAvailable?,
        /**
         * The app status when the app is unavailable.
         */
        public val onAppUnavailable: OnAppUnavailable?,
        /**
         * The app status when the app requires an update.
         */
        public val onAppUpdateRequired: OnAppUpdateRequired?,
    )

    public data class OnAppAvailable(
        public val __typename: String,
        public val appAvailableFields: AppAvailableFields,
    )

    public data class OnAppUnavailable(
        public val __typename: String,
        public val appUnavailableFields: AppUnavailableFields,
    )

    public data class OnAppUpdateRequired(
        public val __typename: String,
        public val appUpdateRequiredFields: AppUpdateRequiredFields,
    )

    public companion object {
        /**
         * The three named fragments follow the operation in the same string because the operation
         * spreads them; dropping one would make the document invalid GraphQL.
         */
        public val document: String
        get() =
        "query AppStatus(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!) { appStatus(appInfo: \$appInfo, deviceInfo: \$deviceInfo) { __typename ... on AppAvailable { __typename ...AppAvailableFields } ... on AppUnavailable { __typename ...AppUnavailableFields } ... on AppUpdateRequired { __typename ...AppUpdateRequiredFields } } }  fragment AppAvailableFields on AppAvailable { config { dynamicResources { lastModified url } entitlementConfig { __typename ... on EntitlementConfig { dummy } ... on OAuthConfig { clientId tokenUrl loginUrl logoutUrl } } sharingConfig { appUrlTemplate contentUrlTemplate } } }  fragment AppUnavailableFields on AppUnavailable { reason }  fragment AppUpdateRequiredFields on AppUpdateRequired { updateUrl }"
      }

    override fun name(): String = "AppStatus"

    /**
     * Fixed operation id; it is not derived from document here, so editing the query text leaves
     * it unchanged.
     */
    override fun id(): String = "a41de5def8e1906a807f16609048538b17a6621f4c67cac67595d869451f2336"

    override fun document(): String = document

    /**
     * The adapter builds Data2 from the reply, so its field mapping has to agree with both
     * document and the classes above.
     */
    override fun adapter(): Adapter<Data2> =
        AppStatusWrapperAdapter.obj()

    override fun serializeVariables(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters) {
        // Passes the whole query object, so the variables come from appInfo and deviceInfo,
        // matching the two non-null variables the document declares.
        AppDeviceInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Builds the root "data" field over QueryType.type with the generated selection tree, which
     * has to describe the same fields as document.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", QueryType.type)
            .selections(AppStatusSelections.selections)
            .build()
}
