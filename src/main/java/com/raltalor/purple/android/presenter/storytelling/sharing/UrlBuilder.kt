/*
 * Renders a link from a Mustache template whose APP_ID, CONTENT_ID, PAGE_ALIAS_OR_ID and PREVIEW
 * keys are filled by chained setters before build. Unset keys and a null or blank template render
 * as empty text.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing

import com.samskivert.mustache.Mustache

class UrlBuilder private constructor(urlTemplate: String?) {
    private val template = Mustache.compiler()
        .nullValue("")
        .defaultValue("")
        .compile(urlTemplate.orEmpty().trim())

    private val params: MutableMap<String, String> = LinkedHashMap()

    fun withAppId(appId: String): UrlBuilder {
        params["APP_ID"] = appId
        return this
    }

    fun build(): String {
        return template.execute(params)
    }

    fun withContentId(contentId: String): UrlBuilder {
        params["CONTENT_ID"] = contentId
        return this
    }

    fun withPageAliasOrId(pageIdOrAlias: String): UrlBuilder {
        params["PAGE_ALIAS_OR_ID"] = pageIdOrAlias
        return this
    }

    /**
     * Stored as text, so a template part preview={{PREVIEW}} renders as preview=true or
     * preview=false.
     */
    fun withPreview(preview: Boolean): UrlBuilder {
        params["PREVIEW"] = preview.toString()
        return this
    }

    companion object {
        fun create(urlTemplate: String?): UrlBuilder {
            return UrlBuilder(urlTemplate)
        }
    }
}
