/*
 * An `IOException` carrying Apollo GraphQL errors; its message joins each error message with
 * commas, and `toString` prints the full list.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Error
import java.io.IOException

class ApolloException(private val errors: List<Error>) :
    IOException(errors.joinToString { it.message }) {

    override fun toString(): String = "ApolloException(errors=$errors)"
}
