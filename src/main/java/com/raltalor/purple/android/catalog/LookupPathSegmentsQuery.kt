/*
 * Describes a GraphQL catalog query that sends a list of path strings and gets back one lookup
 * result per entry. ResourcePathInputAdapter writes the four constructor values as variables.
 * CatalogDataAdapter5 parses the reply into Data, then Catalog, then a list of LookupPathSegment.
 * Each element carries a PathSegmentFields fragment whose matches, by the query text, can be
 * taxonomy, collection, content or redirect entries, told apart by __typename. Unlike the two
 * mutations, rootField is built on QueryType.type, the query root.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.CatalogDataAdapter5
import app.catalog.adapter2.ResourcePathInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.PathSegmentFields
import app.catalog.graphql.PathSegmentLookupSelections
import app.catalog.query.AppInfo
import app.catalog.query.Authorization
import app.catalog.query.DeviceInfo
import app.catalog.query.QueryType

/**
 * GraphQL query that resolves the given path segments in the catalog.
 */
public data class LookupPathSegmentsQuery(
    public val appInfo: AppInfo,
    public val deviceInfo: DeviceInfo,
    public val authorization: Authorization,
    public val pathSegments: List<String>,
) : Query<LookupPathSegmentsQuery.Data> {
    public override fun document(): String = query

    public override fun id(): String =
        "8562140b29169abd7fbf95600717d3b5530efd9037bf1894a1181966ae19bb75"

    override fun name(): String = "LookupPathSegments"

    public override fun adapter(): Adapter<Data> = CatalogDataAdapter5.obj()

    public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ResourcePathInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    public override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
        .selections(PathSegmentLookupSelections.catalogFields)
        .build()

    /**
     * The query passes pathSegments as [String!]!, a non-null list of non-null strings, so an
     * empty list is allowed but no element may be null.
     */
    public data class Catalog(
        public val lookupPathSegments: List<LookupPathSegment>,
    )

    /**
     * __typename names the concrete result type, and pathSegmentFields holds the identifier and
     * the list of matches selected by the fragment.
     */
    public data class LookupPathSegment(
        public val __typename: String,
        public val pathSegmentFields: PathSegmentFields,
    )

    public data class Data(
        public val catalog: Catalog,
    ) : Query.Data

    /**
     * The getter returns the same literal on each read. The text holds the operation followed by
     * five fragment definitions, with PathSegmentFields spreading the four match fragments.
     * GraphQL requires every fragment a document uses to be defined in that same document, so none
     * of the five can be dropped while it is still spread.
     */
    public companion object {
        /** The GraphQL document sent for this operation. */
        public val query: String
            get() =
                "query LookupPathSegments(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$pathSegments: [String!]!) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { lookupPathSegments(pathSegments: \$pathSegments) { __typename ...PathSegmentFields } } }  fragment TaxonomyMatchFields on TaxonomyMatch { id taxonomyType name identifier parentIdentifier }  fragment CollectionMatchFields on CollectionMatch { id name }  fragment ContentMatchFields on ContentMatch { id contentType postType }  fragment RedirectMatchFields on RedirectMatch { id identifier redirectType target statusCode }  fragment PathSegmentFields on PathSegmentLookupResult { identifier matches { __typename ... on TaxonomyMatch { __typename ...TaxonomyMatchFields } ... on CollectionMatch { __typename ...CollectionMatchFields } ... on ContentMatch { __typename ...ContentMatchFields } ... on RedirectMatch { __typename ...RedirectMatchFields } } }"
    }
}
