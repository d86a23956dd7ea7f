/*
 * Wraps taxonomyContentFromNode as a suspending function object bound to one repository, so it can
 * be passed wherever a converter from a content node to an Identifiable is expected.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.ContentsConnection2
import app.catalog.model.Identifiable

/**
 * Converts one content element of a taxonomy's contents, resolving each issue's state through the
 * repository.
 */
internal class ContentElementLambda(
    private val repository: GraphQLCatalogRepository,
) : suspend (ContentsConnection2.Content2) -> Identifiable? {
    override suspend operator fun invoke(node: ContentsConnection2.Content2): Identifiable? =
        taxonomyContentFromNode(repository, node)
}
