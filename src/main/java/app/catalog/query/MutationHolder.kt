/*
 * Builds the root Mutation object type once and shares that instance.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class MutationHolder {
    companion object MutationCompanion {
        @JvmField val mutationType = ObjectType.Builder("Mutation").build(

            )

        fun getMutationType() = mutationType
        /**
         * This property returns the same object as getMutationType(), for Kotlin callers that
         * prefer property access.
         */
        val type get() = mutationType
    }
}
