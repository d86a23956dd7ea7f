/*
 * Defines a paged GraphQL query for catalog redirects, for use with an Apollo client. The
 * constructor values become the operation's variables: serializeVariables hands the whole instance
 * to CatalogQueryInputAdapter3. adapter() parses the reply into the nested Data2, Catalog and
 * RedirectsConnection types, and rootField() supplies the selection tree for that shape. id(),
 * document() and name() all answer from fixed values, so one instance always describes the same
 * operation. To fetch the next page, pass the endCursor from one reply's pageInfo as after in a
 * new query.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogQueryInputAdapter3
import app.catalog.adapter2.CatalogWrapperAdapter3
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.RedirectConnection
import app.catalog.graphql.CatalogRedirectsSelections
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType
import app.catalog.query.RedirectFilter

/**
 * The three input objects are required, matching the non-null AppInfo!, DeviceInfo! and
 * Authorization! variables. The rest default to Optional.Absent, which is a different value from
 * Optional.Present(null).
 */
class RedirectsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<RedirectFilter?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
    val includeRedirectCount: Optional<Boolean?> = Optional.Absent
) : Query<RedirectsQuery.Data2> {
    override fun adapter(): Adapter<Data2> {
        // obj() wraps CatalogWrapperAdapter3 so that it reads the top-level response object into
        // Data2.
        return CatalogWrapperAdapter3.obj()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Variables are written by CatalogQueryInputAdapter3 from this instance's properties, so a
        // new constructor parameter must also be handled there.
        CatalogQueryInputAdapter3.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    override fun rootField(): CompiledField {
        // The selections under this "data" root must mirror the fields and __typename entries in
        // OPERATION_DOCUMENT. Otherwise the parsed tree and the sent text would describe different
        // shapes.
        return CompiledField.Builder("data", QueryType.type)
            .selections(CatalogRedirectsSelections.catalogSelections)
            .build()
    }

    override fun id(): String {
        // OPERATION_ID and OPERATION_DOCUMENT form a pair, so editing the document text means
        // updating this value with it.
        return OPERATION_ID
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    /**
     * Every constructor property takes part. An Optional that is Absent does not equal one that is
     * Present(null), so omitting a variable and sending null count as different queries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RedirectsQuery) {
            return false
        }

        if (appInfo != other.appInfo) {
            return false
        }
        if (deviceInfo != other.deviceInfo) {
            return false
        }
        if (authorization != other.authorization) {
            return false
        }
        if (filter != other.filter) {
            return false
        }
        if (first != other.first) {
            return false
        }
        if (after != other.after) {
            return false
        }

        if (includeRedirectCount != other.includeRedirectCount) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // The seven properties are folded in the same order as in equals. For example, the first
        // two values a and b give 31*(31*0+a)+b = 31a+b, so the same value in a different field
        // changes the hash.
        result = 31 * result + (appInfo.hashCode())
        result = 31 * result + (deviceInfo.hashCode())
        result = 31 * result + (authorization.hashCode())
        result = 31 * result + (filter.hashCode())
        result = 31 * result + (first.hashCode())
        result = 31 * result + (after.hashCode())
        result = 31 * result + (includeRedirectCount.hashCode())
        return result
    }

    override fun name(): String {
        // This must match the operation name "Redirects" in OPERATION_DOCUMENT.
        return "Redirects"
    }

    override fun toString(): String {
        return "RedirectsQuery(appInfo=$appInfo, deviceInfo=$deviceInfo, authorization=$authorization, filter=$filter, first=$first, after=$after, includeRedirectCount=$includeRedirectCount)"
    }

    companion object {
        const val OPERATION_ID: String =
            "33a4df43b397690fa3b437acb92b2b503a1ae3ea76125c7a767e7313295d8130"

        /**
         * totalCount is selected only when $includeRedirectCount is true, and the document
         * defaults it to false. The edges alias node as redirect. $first and $after page through
         * the connection, with pageInfo.endCursor supplying the next after.
         */
        val OPERATION_DOCUMENT: String
            get() = "query Redirects(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: RedirectFilter, \$first: Int, \$after: String, \$includeRedirectCount: Boolean! = false ) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { redirectsConnection(filter: \$filter, first: \$first, after: \$after) { __typename ...RedirectConnectionFields } } }  fragment PageInfoFields on PageInfo { hasNextPage endCursor }  fragment RedirectFields on Redirect { id identifier type target statusCode }  fragment RedirectConnectionFields on CatalogRedirectsConnection { pageInfo { __typename ...PageInfoFields } totalCount @include(if: \$includeRedirectCount) edges { redirect: node { __typename ...RedirectFields } } }"
    }

    /**
     * This is the top of the parsed response: catalog, then redirectsConnection.
     */
    data class Data2(
        val catalog: Catalog,
    ) : Query.Data

    data class Catalog(
        val redirectsConnection: RedirectsConnection
    )

    /**
     * __typename sits here because the document selects it on redirectsConnection.
     * redirectConnectionFields holds the parsed RedirectConnectionFields fragment.
     */
    data class RedirectsConnection(
        val __typename: String,
        val redirectConnectionFields: RedirectConnection
    )
}
