/*
 * Models one page of publication products: pagination info, an optional total count and one edge
 * per product. Each product carries shared metadata plus optional type-specific parts.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PublicationProductsConnectionFields(
	val pageInfo: PageInfo,
	val totalCount: Int?,
	val edges: List<Edge>
) : Fragment.Data {
	data class Edge(
		val publicationProduct: PublicationProduct
	)

	data class PageInfo(
		val __typename: String,
		val pageInfoFields: PageInfoFields
	)

	/**
	 * Either of the two on… fields may be null, but the metadata and publication fields are always
	 * set.
	 */
	data class PublicationProduct(
		val __typename: String,
		val onContentsCompletionProduct: OnContentsCompletionProduct?,
		val onRepeatablePurchaseProduct: OnRepeatablePurchaseProduct?,
		val publicationProductMetadataFields: PublicationProductMetadataFields,
		val publicationProductsPublication: PublicationProducts
	)

	data class OnContentsCompletionProduct(
		val __typename: String,
		val contentsCompletionProductFields: ContentsCompletionProductFields
	)

	data class OnRepeatablePurchaseProduct(
		val __typename: String,
		val repeatablePurchaseProductFields: IdData
	)
}
