/*
 * Fragment result holding two lists, resources and previewResources, whose items each pair a
 * __typename with IssueResourceFields fragment data.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class IssueResources(
    val resources: List<Resource>, val previewResources: List<PreviewResource>
) : Fragment.Data {
    data class Resource(
        val __typename: String, val issueResourceFields: IssueResourceFields
    )

    data class PreviewResource(
        val __typename: String, val issueResourceFields: IssueResourceFields
    )
}
