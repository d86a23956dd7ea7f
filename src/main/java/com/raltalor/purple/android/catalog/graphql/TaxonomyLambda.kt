/*
 * Converts a GraphQL taxonomy into a CatalogTaxonomy, supplying a TaxonomyContentsLambda on the
 * same repository as its contents converter.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.TaxonomyFields
import app.catalog.model.CatalogTaxonomy

internal class TaxonomyLambda(
    private val repository: GraphQLCatalogRepository,
) : suspend (TaxonomyFields.Taxonomy) -> CatalogTaxonomy {
    override suspend operator fun invoke(taxonomy: TaxonomyFields.Taxonomy): CatalogTaxonomy =
        taxonomy.toCatalogTaxonomy(TaxonomyContentsLambda(repository))
}
