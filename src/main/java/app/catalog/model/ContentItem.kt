/*
 * Marks an item that carries an id and a type string.
 */
package app.catalog.model

interface ContentItem {
    val id: String
    val type: String
}
