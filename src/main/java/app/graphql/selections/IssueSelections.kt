/*
 * Describes, as Apollo compiled selections, one page of a catalog contents connection. Each node
 * is read as an issue with its version, access, sizes, owning publication id, key/value
 * properties, purchase state and resource list. The lists nest from leaf fields up to
 * issueConnectionFields, and because object properties initialize top to bottom, each must be
 * declared after what it embeds. The result has no enclosing field, so the caller places it under
 * its own connection field.
 */
package app.graphql.selections

import app.catalog.query.BooleanTypes
import app.catalog.query.BundleTypes
import app.catalog.query.CatalogContentsConnectionEdgeType
import app.catalog.query.ContentPurchaseDataType
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.LongScalarType
import app.catalog.query.PageInfoType
import app.catalog.query.PropertyTypes
import app.catalog.query.PublicationObjectType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.PurchaseOption

object IssueSelections {
    /**
     * Page info is read through a PageInfo fragment, so its field set stays shared with
     * PageInfoSelections.
     */
    private val pageInfoFields = listOf(
        CompiledField.Builder(
            "__typename",
            StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            "PageInfo",
            listOf("PageInfo")
        ).selections(PageInfoSelections.pageInfoSelections).build()
    )
    private val idFields = listOf(
        CompiledField.Builder(
            "id",
            IdType.type.notNull()
        ).build()
    )
    /**
     * Each property carries __typename and, when it is a Property, the key and value fields taken
     * from KeyValueSelections.
     */
    private val propertyFields = listOf(
        CompiledField.Builder(
            "__typename",
            StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            "Property",
            listOf("Property")
        ).selections(KeyValueSelections.selections).build()
    )
    /**
     * purchasedBy is a non-null list of non-null purchase options, so an unpurchased item still
     * yields a list rather than null.
     */
    private val purchaseFields = listOf(
        CompiledField.Builder(
            "purchased",
            BooleanTypes.type.notNull()
        ).build(),
        CompiledField.Builder(
            "purchasedBy",
            PurchaseOption.type.notNull().list().notNull()
        ).build()
    )
    /**
     * Only previewContentLength is nullable here. The resource list is merged into the same object
     * through a nested Issue fragment built from ResourceListSelections.
     */
    private val issueFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("version", IntType.type.notNull()).build(),
        CompiledField.Builder("access", Access.type.notNull()).build(),
        CompiledField.Builder("contentLength", LongScalarType.type.notNull()).build(),
        CompiledField.Builder("previewContentLength", LongScalarType.type).build(),
        CompiledField.Builder(
            "publication",
            PublicationObjectType.type.notNull()
        ).selections(
            idFields
        ).build(),
        CompiledField.Builder(
            "properties",
            PropertyTypes.type.notNull().list().notNull()
        ).selections(propertyFields).build(),
        CompiledField.Builder(
            "purchaseData",
            ContentPurchaseDataType.type.notNull()
        ).selections(purchaseFields).build(),
        CompiledFragment.Builder(
            "Issue",
            listOf("Issue")
        ).selections(ResourceListSelections.selections).build()
    )
    /**
     * Nodes are typed as bundles. __typename and id are selected for any node, and the issue
     * fields apply only when the node's type is Issue.
     */
    private val issueNodeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledFragment.Builder(
            "Issue",
            listOf("Issue")
        ).selections(issueFields).build()
    )
    /**
     * The edge's node is returned under the alias content instead of node.
     */
    private val contentEdgeFields = listOf(
        CompiledField.Builder(
            "node",
            BundleTypes.type.notNull()
        ).alias("content").selections(
            issueNodeFields
        ).build()
    )
    private val issueConnectionFields = listOf(
        CompiledField.Builder(
            "pageInfo",
            PageInfoType.type.notNull()
        ).selections(
            pageInfoFields
        ).build(),
        CompiledField.Builder(
            "edges",
            CatalogContentsConnectionEdgeType.type.notNull().list().notNull()
        ).selections(
            contentEdgeFields
        ).build()
    )

    /**
     * Exposed as the same list instance, not wrapped in a further field.
     */
    val selections: List<CompiledSelection> = issueConnectionFields
}
