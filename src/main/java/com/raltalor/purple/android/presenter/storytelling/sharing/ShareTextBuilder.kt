/*
 * Fills a Mustache share-text template with an app name and a content name set through chained
 * calls before build. HTML escaping is off, so values appear exactly as given, and unset keys,
 * like a null or blank template, render as empty text.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing

import com.samskivert.mustache.Mustache

class ShareTextBuilder private constructor(urlTemplate: String?) {
    private val template = Mustache.compiler()
        .escapeHTML(false)
        .nullValue("")
        .defaultValue("")
        .compile(urlTemplate.orEmpty().trim())

    private val params: MutableMap<String, String> = LinkedHashMap()

    fun withAppName(appName: String): ShareTextBuilder {
        params["APP_NAME"] = appName
        return this
    }

    fun build(): String {
        return template.execute(params)
    }

    fun withContentName(contentName: String): ShareTextBuilder {
        params["CONTENT_NAME"] = contentName
        return this
    }

    companion object {
        fun create(urlTemplate: String?): ShareTextBuilder {
            return ShareTextBuilder(urlTemplate)
        }
    }
}
