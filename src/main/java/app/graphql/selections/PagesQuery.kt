/*
 * Builds the compiled Apollo GraphQL selection tree for searching pages within an issue. It
 * selects the issue's content fragments, then a sorted pages connection with page info, an
 * optional total count, and page hits. The private lists nest bottom-up: fields uses
 * connectionFields, which uses edgeFields and pageInfoFields, and edgeFields uses pageHitFields.
 * Object properties initialize in declaration order, so each list must be declared before the list
 * that references it.
 */
package app.graphql.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import app.catalog.query.IntType
import app.catalog.query.IssuePageResultType
import app.catalog.query.IssueSearchResultPagesConnectionEdgeType
import app.catalog.query.IssueSearchResultPagesConnectionType
import app.catalog.query.IssueType2
import app.catalog.query.PageInfoType
import app.catalog.query.StringType

object PagesQuery {
  /**
   * Selects __typename so the right fragment can apply at runtime. It adds two Content fragments
   * for Bundle, Issue or Post, and size fields only when the content is an Issue.
   */
  private val contentTypeFields = listOf(
      CompiledField.Builder("__typename", StringType.type.notNull()).build(),
      CompiledFragment.Builder(
          "Content",
          listOf("Bundle", "Issue", "Post")
      ).selections(PublicationSelections3.selections).build(),
      CompiledFragment.Builder(
          "Content",
          listOf("Bundle", "Issue", "Post")
      ).selections(PurchaseSelections.selections).build(),
      CompiledFragment.Builder("Issue",
          listOf("Issue")).selections(SizeSelections.selections).build()
  )

  private val pageInfoFields = listOf(
      CompiledField.Builder("__typename", StringType.type.notNull()).build(),
      CompiledFragment.Builder(
          "PageInfo",
          listOf("PageInfo")
      ).selections(PageInfoSelections.pageInfoSelections).build()
  )

  /**
   * Every hit field except excerpt may come back null.
   */
  private val pageHitFields = listOf(
      CompiledField.Builder("excerpt", StringType.type.notNull()).build(),
      CompiledField.Builder("pageIndex", IntType.type).build(),
      CompiledField.Builder("pageLabel", StringType.type).build(),
      CompiledField.Builder("pageNumber", IntType.type).build(),
      CompiledField.Builder("pageTitle", StringType.type).build(),
      CompiledField.Builder("elementAlias", StringType.type).build()
  )

  /**
   * Each edge's node is returned under the alias pageHit rather than node.
   */
  private val edgeFields = listOf(
      CompiledField.Builder("node",
          IssuePageResultType.type.notNull()).alias("pageHit").selections(pageHitFields).build()
  )

  /**
   * totalCount is requested only when the includeContentCount variable is true, because its
   * CompiledCondition is not inverted (false).
   */
  private val connectionFields = listOf(
      CompiledField.Builder("pageInfo",
          PageInfoType.type.notNull()).selections(pageInfoFields).build(),
      CompiledField.Builder("totalCount", IntType.type.notNull()).condition(
          listOf(CompiledCondition("includeContentCount", false))).build(),
      CompiledField.Builder("edges",
          IssueSearchResultPagesConnectionEdgeType.type.notNull().list().notNull()).selections(
          edgeFields).build()
  )

  /**
   * These are the root selections; pagesConnection's sort argument takes its value from the
   * sortPages operation variable.
   */
  val fields: List<CompiledSelection> = listOf(
      CompiledField.Builder("issue", IssueType2.type.notNull()).selections(
          contentTypeFields).build(),
      CompiledField.Builder("pagesConnection",
          IssueSearchResultPagesConnectionType.type.notNull()).arguments(
          listOf(CompiledArgument.Builder("sort", CompiledVariable("sortPages")).build())).selections(
          connectionFields).build()
  )
}
