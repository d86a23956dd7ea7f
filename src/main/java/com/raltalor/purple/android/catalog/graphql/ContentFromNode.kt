/*
 * Converts a GraphQL content node into a nullable catalog Identifiable, handing the repository's
 * getIssueState to the converter for issue lookups.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.ContentsConnection2
import app.catalog.model.Identifiable

suspend fun contentFromNode(repository: GraphQLCatalogRepository, node: ContentsConnection2.Content2): Identifiable? {
    return node.contentFields.toCatalogContent(repository::getIssueState)
}
