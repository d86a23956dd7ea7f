/*
 * Contract for model types that expose a string id.
 */
package app.catalog.model

interface Identifiable {
    val id: String
}
