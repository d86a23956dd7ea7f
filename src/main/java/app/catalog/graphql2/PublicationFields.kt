/*
 * Models a paged list of publications as immutable value classes. The top level holds a PageInfo
 * wrapper, an optional totalCount and a list of Edge; each Edge holds one Publication, and a
 * Publication may hold a ContentsConnection. Every class compares and hashes by all of its fields,
 * so two trees built from the same data are equal. Nested classes delegate to the equals and
 * hashCode of their children, with PageInfo relying on PageInfoFields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * edges is compared as a List, so equality depends on element order as well as content.
 */
class PublicationFields(val pageInfo: PageInfo, val totalCount: Int?, val edges: List<Edge>) : Fragment.Data {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublicationFields) return false
        if (pageInfo != other.pageInfo) return false
        if (totalCount != other.totalCount) return false
        if (edges != other.edges) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageInfo.hashCode()
        // A null totalCount adds 0, so it hashes the same as totalCount 0 while equals still
        // treats the two as different.
        result = 31 * result + (totalCount?.hashCode() ?: 0)
        result = 31 * result + edges.hashCode()
        return result
    }

    override fun toString() = "PublicationFields(pageInfo=$pageInfo, totalCount=$totalCount, edges=$edges)"

    /**
     * Wraps PageInfoFields together with the object's typename; toString labels that value
     * __typename.
     */
    class PageInfo(val typename: String, val pageInfoFields: PageInfoFields) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageInfo) return false
            if (typename != other.typename) return false
            if (pageInfoFields != other.pageInfoFields) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + pageInfoFields.hashCode()
            return result
        }

        override fun toString() = "PageInfo(__typename=$typename, pageInfoFields=$pageInfoFields)"
    }

    /**
     * contentsConnection may be null, which equals only another null and hashes as 0, while
     * publicationMetadataFields is required.
     */
    class Publication(
        val typename: String,
        val contentsConnection: ContentsConnection?,
        val publicationMetadataFields: PublicationMetadataFields
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Publication) return false
            if (typename != other.typename) return false
            if (contentsConnection != other.contentsConnection) return false
            if (publicationMetadataFields != other.publicationMetadataFields) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + (contentsConnection?.hashCode() ?: 0)
            result = 31 * result + publicationMetadataFields.hashCode()
            return result
        }

        override fun toString() =
            "Publication(__typename=$typename, contentsConnection=$contentsConnection, publicationMetadataFields=$publicationMetadataFields)"
    }

    /**
     * Its hash equals the hash of its publication, since it has no other field.
     */
    class Edge(val publication: Publication) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Edge) return false
            if (publication != other.publication) return false

            return true
        }

        override fun hashCode(): Int {
            return publication.hashCode()
        }

        override fun toString(): String {
            return "Edge(publication=$publication)"
        }
    }

    /**
     * Pairs a typename with ContentsConnection2 data; both take part in equality and hashing.
     */
    class ContentsConnection(val typename: String, val contentsConnectionFields: ContentsConnection2) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentsConnection) return false
            if (typename != other.typename) return false
            if (contentsConnectionFields != other.contentsConnectionFields) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + contentsConnectionFields.hashCode()
            return result
        }

        override fun toString(): String = "ContentsConnection(__typename=$typename, contentsConnectionFields=$contentsConnectionFields)"
    }
}
