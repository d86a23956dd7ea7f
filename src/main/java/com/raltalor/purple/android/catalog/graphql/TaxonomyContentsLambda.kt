/*
 * Converts a taxonomy's contents connection into a page of identifiable catalog items. A
 * ContentElementLambda sharing the same repository is passed to the conversion as its element
 * converter.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.TaxonomyFields
import app.catalog.model.Identifiable
import app.catalog.model.Page

internal class TaxonomyContentsLambda(
    private val repository: GraphQLCatalogRepository,
) : suspend (TaxonomyFields.ContentsConnection) -> Page<Identifiable> {
    /**
     * A new element converter is created on every call.
     */
    override suspend operator fun invoke(contentConnection: TaxonomyFields.ContentsConnection): Page<Identifiable> =
        contentConnection.contentsConnectionFields.toContentsPage(
            ContentElementLambda(
                repository = repository,
            ),
        )
}
