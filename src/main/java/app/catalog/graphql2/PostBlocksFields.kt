/*
 * Carries one post block as fragment data: links to a parent id and child ids, its sequence and
 * level, its HTML and a list of typed properties.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PostBlocksFields(
    val id: String,
    val type: String,
    val parentId: String?,
    val children: List<String>,
    val sequence: Int,
    val level: Int,
    val html: String,
    val properties: List<PostBlockProperty>

) : Fragment.Data {

    data class PostBlockProperty(
        val __typename: String,
        val propertyFields: PropertyFields
    ) {
        /**
         * Prints with the label Property instead of the class name; propertyFields is rendered
         * through its own toString.
         */
        override fun toString(): String {
            return "Property(__typename=" + __typename + ", propertyFields=" + propertyFields + ")"
        }
    }
}
