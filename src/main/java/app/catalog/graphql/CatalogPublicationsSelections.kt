/*
 * Sets up the selection tree for paging through catalog publications, reading each page through
 * PublicationContentsSelections inside a fragment on CatalogPublicationsConnection. catalogFields
 * wraps publicationsConnectionFields, which wraps the fragment list. Kotlin initializes them top
 * to bottom, so each list must stay above its user.
 */
package app.catalog.graphql

import app.catalog.query.CatalogPublicationsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.PublicationContentsSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object CatalogPublicationsSelections {
    /**
     * The fragment's only possible type is CatalogPublicationsConnection, and __typename is
     * selected so the response can be matched against it.
     */
    private val catalogPublicationsConnectionTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder(
            "CatalogPublicationsConnection",
            listOf("CatalogPublicationsConnection")
        ).selections(PublicationContentsSelections.selections).build()
    )

    /**
     * All four connection arguments, including sort, come from variables, so the caller picks the
     * ordering. CatalogFilteredContentsSelections, by contrast, hard-codes its sort and part of
     * its filter.
     */
    private val publicationsConnectionFields = listOf(
        CompiledField.Builder("publicationsConnection", CatalogPublicationsConnectionType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("after", CompiledVariable("after")).build(),
                CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
                CompiledArgument.Builder("first", CompiledVariable("first")).build(),
                CompiledArgument.Builder("sort", CompiledVariable("sort")).build()
            )
        ).selections(
            catalogPublicationsConnectionTypeFields
        ).build()
    )

    /**
     * The operation must also declare appInfo, authorization and deviceInfo, since catalog reads
     * all three.
     */
    val catalogFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("catalog", CatalogTypes.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
            )
        ).selections(
            publicationsConnectionFields
        ).build()
    )

}
