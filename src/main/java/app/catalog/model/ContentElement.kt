/*
 * Wraps one Identifiable item as a ContentItem, with an optional sort index.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Kotlin callers that leave out type get "content"; sortIndex may be null.
 */
data class ContentElement(
    @c_2("id") override val id: String,
    @c_2("type") override val type: String = "content",
    @c_2("sortIndex") private val sortIndex: Int?,
    @c_2("content") private val content: Identifiable
) : ContentItem
