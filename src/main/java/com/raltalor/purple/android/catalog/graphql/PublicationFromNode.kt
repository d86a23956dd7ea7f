/*
 * Converts a GraphQL publication into a CatalogPublication whose contents page is built node by
 * node with contentFromNode.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.CatalogPublication
import app.catalog.graphql2.PublicationFields

suspend fun publicationFromNode(
    repository: GraphQLCatalogRepository,
    publication: PublicationFields.Publication
): CatalogPublication = publication.toCatalogPublication {
    // Null when the contents connection or its fields are absent.
    publication.contentsConnection?.contentsConnectionFields?.toContentsPage { contentFromNode(repository, it) }
}
