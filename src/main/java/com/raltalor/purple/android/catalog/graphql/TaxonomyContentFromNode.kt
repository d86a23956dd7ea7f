/*
 * Converts a taxonomy content node into a nullable catalog Identifiable by the same steps as
 * contentFromNode, using the repository's getIssueState.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.ContentsConnection2
import app.catalog.model.Identifiable

suspend fun taxonomyContentFromNode(
    repository: GraphQLCatalogRepository,
    node: ContentsConnection2.Content2
): Identifiable? {
    return node.contentFields.toCatalogContent(repository::getIssueState)
}
