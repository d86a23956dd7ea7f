/*
 * Holds one parsed page of issue contents. pageInfo wraps the shared PageInfoFields fragment, and
 * each edge wraps a content whose issue details sit in onIssue.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.TocStyle

data class LocalIssueDetailsConnectionFields(
  val pageInfo: PageInfo,
  val edges: List<Edge>,
) : Fragment.Data {
  /**
   * __typename names the content's concrete type. onIssue is nullable, so callers must handle
   * contents that carry no issue data.
   */
  data class Content2(
    val __typename: String,
    val onIssue: OnIssue?,
  )

  data class Edge(
    val content: Content2,
  )

  data class OnIssue(
    val __typename: String,
    val id: String,
    val version: Int,
    val name: String,
    val alias: String?,
    val externalId: String?,
    val contentLength: Long,
    val previewContentLength: Long?,
    val publicationDate: String,
    val access: Access,
    val productId: String?,
    val properties: List<Property>,
    val publication: Publication,
    val purchaseData: PurchaseData,
    val issueResources: IssueResources,
  )

  data class PageInfo(
    val __typename: String,
    val pageInfoFields: PageInfoFields,
  )

  /**
   * Property1 and Property have the same shape but are separate types. Publication.properties
   * holds Property1 and OnIssue.properties holds Property, so values must be copied to move
   * between them.
   */
  data class Property1(
    val __typename: String,
    val propertyFields: PropertyFields,
  )

  data class Property(
    val __typename: String,
    val propertyFields: PropertyFields,
  )

  data class Publication(
    val id: String,
    val name: String,
    val type: PublicationType,
    val properties: List<Property1>,
    val tocSettings: TocSettings,
  )

  data class PurchaseData(
    val purchased: Boolean,
    val purchasedBy: List<PurchaseOption>,
  )

  data class TocSettings(
    val pageLabelsEnabled: Boolean,
    val style: TocStyle,
  )
}
