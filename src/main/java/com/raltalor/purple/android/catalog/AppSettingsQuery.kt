/*
 * Requests one page of app settings for a given app, device and authorization as an Apollo query.
 * The four Optional constructor values default to Absent, so a caller can leave out the filter,
 * page size, cursor and count flag. The runtime writes the variables through
 * SettingsCatalogVariablesAdapter and reads the response through AppSettingsCatalogAdapter into
 * Data2. In Data2, catalog.appSettingsConnection carries the typename and the AppSettingsFields
 * fragment, which holds the page info, an optional total count and key-value edges.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.AppSettingsCatalogAdapter
import app.catalog.adapter2.SettingsCatalogVariablesAdapter
import app.catalog.graphql.AppSettingsSelections
import app.catalog.graphql2.AppSettingsFields
import app.catalog.query.AppSettingFilter
import app.catalog.query.Authorization
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The selected hasNextPage and endCursor let a caller page: pass the endCursor of one result as
 * after, wrapped in Optional.Present, in the next query.
 */
data class AppSettingsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<AppSettingFilter> = Optional.Absent,
    val first: Optional<Int> = Optional.Absent,
    val after: Optional<String> = Optional.Absent,
    val includeSettingCount: Optional<Boolean> = Optional.Absent
) :
    Query<AppSettingsQuery.Data2> {
    override fun adapter(): Adapter<Data2> = AppSettingsCatalogAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) = SettingsCatalogVariablesAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * The compiled selections must stay in step with the fragments in the document, because the
     * response adapter reads the fields in this shape.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = QueryType.type)
        .selections(AppSettingsSelections.selections)
        .build()

    override fun id(): String = "1bc2e827865c477913350ef0c92d893d5479dfddff56bf264e3aa868297d35ed"

    override fun document(): String = Document.document

    override fun name(): String = "AppSettings"

    companion object Document {
        val document: String
            get() =
                "query AppSettings(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: AppSettingFilter, \$first: Int, \$after: String, \$includeSettingCount: Boolean! = false ) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { appSettingsConnection(filter: \$filter, first: \$first, after: \$after) { __typename ...AppSettingsFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment AppSettingsFields on CatalogAppSettingsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeSettingCount) edges { appSetting: node { key value } } }"
    }

    /**
     * __typename is selected next to the fragment spread, and the fragment's fields are parsed
     * into appSettingsFields and not into separate properties.
     */
    data class AppSettingsConnection(
        val __typename: String,
        val appSettingsFields: AppSettingsFields
    )

    data class Catalog(
        val appSettingsConnection: AppSettingsConnection
    )

    data class Data2(
        val catalog: Catalog
    ) : Query.Data
}
