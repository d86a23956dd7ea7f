/*
 * Turns a GraphQL collection edge into a CatalogCollection, with the repository's getIssueState
 * supplying issue state during conversion.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.CollectionsConnectionFields
import app.catalog.model.CatalogCollection

suspend fun collectionFromEdge(
    repository: GraphQLCatalogRepository,
    edge: CollectionsConnectionFields.Edge
): CatalogCollection = edge.collection.toCatalogCollection(repository::getIssueState)
