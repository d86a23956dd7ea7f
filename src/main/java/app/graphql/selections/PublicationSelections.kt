/*
 * Describes, as Apollo compiled selections, one page of a catalog contents connection whose issue
 * nodes carry full listing data. That data covers names, identifiers, sizes, publication date,
 * access, product id, properties, purchase state, resource list, and the whole owning publication
 * with its table-of-contents settings. The lists nest from leaf fields up to
 * issueConnectionFields, which is exposed as `selections` unchanged. Object properties initialize
 * top to bottom, so every list must stay below the lists it embeds.
 */
package app.graphql.selections

import app.catalog.query.BooleanTypes
import app.catalog.query.BundleTypes
import app.catalog.query.CatalogContentsConnectionEdgeType
import app.catalog.query.ContentPurchaseDataType
import app.catalog.query.DateTimeScalarHolder
import app.catalog.query.IdType
import app.catalog.query.IntType
import app.catalog.query.LongScalarType
import app.catalog.query.PageInfoType
import app.catalog.query.PropertyTypes
import app.catalog.query.PublicationObjectType
import app.catalog.query.StringType
import app.catalog.query.TocSettingsType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.TocStyle

object PublicationSelections {
    /**
     * Page info fields come from PageInfoSelections through a fragment on PageInfo.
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
    /**
     * issuePropertyFields and publicationPropertyFields hold the same selections, built as
     * separate lists: one for the issue's properties and one for the publication's.
     */
    private val issuePropertyFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Property", listOf("Property")).selections(KeyValueSelections.selections).build()
    )
    private val publicationPropertyFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("Property", listOf("Property")).selections(KeyValueSelections.selections).build()
    )
    /**
     * Both table-of-contents settings are required: the page labels flag and the TocStyle value.
     */
    private val tocSettingsFields = listOf(
        CompiledField.Builder("pageLabelsEnabled", BooleanTypes.type.notNull()).build(),
        CompiledField.Builder("style", TocStyle.type.notNull()).build()
    )
    /**
     * The owning publication is read in full here, with id, name, type, properties and
     * tocSettings, whereas IssueSelections asks only for its id.
     */
    private val publicationFields = listOf(
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("name", StringType.type.notNull()).build(),
        CompiledField.Builder("type", PublicationType.type.notNull()).build(),
        CompiledField.Builder(
            "properties",
            PropertyTypes.type.notNull().list().notNull()
        ).selections(
            publicationPropertyFields
        ).build(),
        CompiledField.Builder(
            "tocSettings",
            TocSettingsType.type.notNull()
        ).selections(
            tocSettingsFields
        ).build()
    )
    /**
     * purchasedBy is a non-null list of non-null purchase options, so readers get a list even when
     * nothing was purchased.
     */
    private val purchaseFields = listOf(
        CompiledField.Builder("purchased", BooleanTypes.type.notNull()).build(),
        CompiledField.Builder("purchasedBy", PurchaseOption.type.notNull().list().notNull()).build()
    )
    /**
     * The nullable fields are alias, externalId, previewContentLength and productId. All others
     * are non-null, including publicationDate, which is typed through
     * DateTimeScalarHolder.dateTimeType. The nested Issue fragment adds ResourceListSelections to
     * the same object.
     */
    private val issueFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledField.Builder("id", IdType.type.notNull()).build(),
        CompiledField.Builder("version", IntType.type.notNull()).build(),
        CompiledField.Builder("name", StringType.type.notNull()).build(),
        CompiledField.Builder("alias", StringType.type).build(),
        CompiledField.Builder("externalId", StringType.type).build(),
        CompiledField.Builder("contentLength", LongScalarType.type.notNull()).build(),
        CompiledField.Builder("previewContentLength", LongScalarType.type).build(),
        CompiledField.Builder("publicationDate", DateTimeScalarHolder.dateTimeType.notNull()).build(),
        CompiledField.Builder("access", Access.type.notNull()).build(),
        CompiledField.Builder("productId", StringType.type).build(),
        CompiledField.Builder(
            "properties",
            PropertyTypes.type.notNull().list().notNull()
        ).selections(
            issuePropertyFields
        ).build(),
        CompiledField.Builder(
            "publication",
            PublicationObjectType.type.notNull()
        ).selections(
            publicationFields
        ).build(),
        CompiledField.Builder(
            "purchaseData",
            ContentPurchaseDataType.type.notNull()
        ).selections(
            purchaseFields
        ).build(),
        CompiledFragment.Builder(
            "Issue",
            listOf("Issue")
        ).selections(ResourceListSelections.selections).build()
    )
    /**
     * Unlike IssueSelections, no id is selected outside the Issue fragment, so a node whose type
     * is not Issue yields only __typename.
     */
    private val issueNodeFields = listOf(
        CompiledField.Builder(
            "__typename",
            StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            "Issue",
            listOf("Issue")
        ).selections(issueFields).build()
    )
    /**
     * Each edge's node is returned under the alias content.
     */
    private val contentEdgeFields = listOf(
        CompiledField.Builder(
            "node",
            BundleTypes.type.notNull()
        ).alias("content").selections(
            issueNodeFields
        ).build()
    )
    /**
     * pageInfo and edges are both non-null, and edges is a list of non-null edges.
     */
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

    val selections: List<CompiledSelection> = issueConnectionFields
}
