/*
 * Returns data together with errors that did not stop it being produced.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.NonFatalError

/**
 * The out T lets a result of a subtype stand where its supertype is expected.
 */
data class ResultWithNonFatalErrors<out T>(
    val data: T,
    val errors: List<NonFatalError>
)
