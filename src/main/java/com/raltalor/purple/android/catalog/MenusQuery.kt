/*
 * Describes one GraphQL query for a catalog's menus connection, fetched a page at a time. The
 * constructor values are the query variables: serializeVariables writes them out through
 * CatalogQueryInputAdapter, and adapter() reads the response into Data2. Data2, Catalog and
 * MenusConnection nest the same way as the response, with the MenuFields fragment data kept next
 * to __typename. equals and hashCode use all eight variables, so two queries built from the same
 * inputs are equal.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogMenusAdapter
import app.catalog.adapter2.CatalogQueryInputAdapter
import app.catalog.graphql.CatalogMenusSelections
import app.catalog.graphql2.MenuFields
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import app.catalog.query.MenuFilter
import app.catalog.query.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Every Optional variable defaults to Optional.Absent. Absent and Present(null) are different
 * values, so equals tells them apart. The document gives includeMenuCount and includeItems a
 * default of false, so totalCount and items are left out unless the caller sets them.
 */
class MenusQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<MenuFilter?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
    val includeMenuCount: Optional<Boolean> = Optional.Absent,
    val includeItems: Optional<Boolean> = Optional.Absent
) : Query<MenusQuery.Data2> {
    companion object QueryDocument {
        /**
         * The getter builds the string again on each access. ${'$'} puts a literal dollar sign in
         * the text, so Kotlin does not treat the variable names as string templates. The fragments
         * follow the operation, and MenuFields uses the other fragments.
         */
        val document: kotlin.String
            get() = "query Menus(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}filter: MenuFilter, ${'$'}first: Int, ${'$'}after: String, ${'$'}includeMenuCount: Boolean! = false , ${'$'}includeItems: Boolean! = false ) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { menusConnection(filter: ${'$'}filter, first: ${'$'}first, after: ${'$'}after) { __typename ...MenuFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment PropertyFields on Property { key value }  fragment ThumbnailFields on Thumbnail { kind url properties { __typename ...PropertyFields } }  fragment MenuItemsFields on MenuItem { id sortIndex parentId url name title description target cssClasses properties { __typename ...PropertyFields } thumbnails { __typename ...ThumbnailFields } }  fragment MenuFields on CatalogMenusConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: ${'$'}includeMenuCount) edges { menu: node { id name properties { __typename ...PropertyFields } menuItems: items @include(if: ${'$'}includeItems) { __typename ...MenuItemsFields } } } }"
    }

    override fun adapter(): Adapter<MenusQuery.Data2> = CatalogMenusAdapter.obj()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = CatalogQueryInputAdapter.toJson(writer, customScalarAdapters, this)

    override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type).selections(CatalogMenusSelections.catalogFields).build()

    /**
     * Returns the same fixed string on every call. Nothing in this class derives it from document.
     */
    override fun id(): String = "a00eea1c456c02a19f26a387ea164aef983163b5f38643ae3ce39bbd8b0137f5"

    override fun document(): kotlin.String = QueryDocument.document

    override fun name(): String = "Menus"

    /**
     * Checks identity first, then compares the eight variables in the order they are declared, and
     * returns false at the first one that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenusQuery) return false
        if (appInfo != other.appInfo) return false
        if (deviceInfo != other.deviceInfo) return false
        if (authorization != other.authorization) return false
        if (filter != other.filter) return false
        if (first != other.first) return false
        if (after != other.after) return false
        if (includeMenuCount != other.includeMenuCount) return false
        if (includeItems != other.includeItems) return false
        return true
    }

    /**
     * Folds the same eight values as equals, so equal queries give equal hashes. Each step
     * multiplies by 31, and an Int that overflows wraps around without an error.
     */
    override fun hashCode(): Int {
        var __result = appInfo.hashCode()
        __result = 31 * __result + deviceInfo.hashCode()
        __result = 31 * __result + authorization.hashCode()
        __result = 31 * __result + filter.hashCode()
        __result = 31 * __result + first.hashCode()
        __result = 31 * __result + after.hashCode()
        __result = 31 * __result + includeMenuCount.hashCode()
        __result = 31 * __result + includeItems.hashCode()
        return __result
    }

    override fun toString(): String = "MenusQuery(appInfo=$appInfo, deviceInfo=$deviceInfo, authorization=$authorization, filter=$filter, first=$first, after=$after, includeMenuCount=$includeMenuCount, includeItems=$includeItems)"

    /**
     * The root of the parsed response, which holds only the catalog object.
     */
    data class Data2(
        val catalog: Catalog
    ) : Query.Data

    data class Catalog(
        val menusConnection: MenusConnection
    )

    /**
     * __typename is the concrete GraphQL type that the response reports. menuFields holds the
     * fields selected by the MenuFields fragment on that object.
     */
    data class MenusConnection(
        val __typename: String,
        val menuFields: MenuFields
    )
}
