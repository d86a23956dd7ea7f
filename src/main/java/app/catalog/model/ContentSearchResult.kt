/*
 * Marker for search hits that stand for content; it declares no members.
 */
package app.catalog.model

interface ContentSearchResult
