/*
 * Builds share strings for the whole app, a single content item and a page by pairing a link from
 * UrlBuilder with an optional sentence from ShareTextBuilder. Link templates come from the app
 * config's sharing section and sentence templates from dynamic config keys. Preview is passed as
 * true only in the TEST release mode. Each method returns null when there is no app config, except
 * a page share that supplies its own external URL.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing

import com.raltalor.purple.android.commons.bundle.SharingProperties
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.ReleaseMode
import mu.KLogging as Logger

class SharingManager(
    private val configurationManager: ConfigurationManager,
    private val dynamicConfigManager: DynamicConfig,
) {

    fun getAppShareText(): String? {
        val appConfig = configurationManager.getAppConfig()
        if (appConfig == null) {
            logger.info { "There is no app config" }
            return null
        }

        val urlTemplate = appConfig.sharingConfig?.appUrlTemplate
        val url = UrlBuilder.create(urlTemplate)
            .withAppId(configurationManager.appId())
            .withPreview(configurationManager.releaseMode() == ReleaseMode.TEST)
            .build()

        val shareTextTemplate = dynamicConfigManager.getString("app_sharing_text")
        val shareText = ShareTextBuilder.create(shareTextTemplate)
            .withAppName(configurationManager.appName())
            .build()
        // A missing or blank text template builds an empty string, so the share is just the link;
        // otherwise the text and link are joined by one space.
        if (shareText.isNotBlank()) {
            return "$shareText $url"
        }
        return url
    }

    fun getContentShareText(contentId: String, contentName: String): String? {
        val appConfig = configurationManager.getAppConfig()
        if (appConfig == null) {
            logger.info { "There is no app config" }
            return null
        }

        val urlTemplate = appConfig.sharingConfig?.contentUrlTemplate
        val url = UrlBuilder.create(urlTemplate)
            .withAppId(configurationManager.appId())
            .withContentId(contentId)
            .withPreview(configurationManager.releaseMode() == ReleaseMode.TEST)
            .build()

        val shareTextTemplate = dynamicConfigManager.getString("content_sharing_text")
        val shareText = ShareTextBuilder.create(shareTextTemplate)
            .withAppName(configurationManager.appName())
            .withContentName(contentName)
            .build()
        if (shareText.isNotBlank()) {
            return "$shareText $url"
        }
        return url
    }

    /**
     * Unpacks optional sharing properties; a null properties object means no custom text and no
     * external link.
     */
    fun getPageShareText(
        pageId: String,
        pageAlias: String?,
        sharingProperties: SharingProperties?,
        issueId: String,
    ): String? {
        return getPageShareText(
            pageId,
            pageAlias,
            sharingProperties?.text,
            sharingProperties?.externalUrl,
            issueId,
        )
    }

    fun getPageShareText(
        pageId: String,
        pageAlias: String?,
        sharingText: String?,
        externalUrl: String?,
        issueId: String,
    ): String? {
        // A non-empty external URL skips the app config entirely, so this path still succeeds when
        // getAppConfig returns null.
        var url: String? = externalUrl
        if (url.isNullOrEmpty()) {
            val appConfig = configurationManager.getAppConfig()
            if (appConfig == null) {
                logger.info { "There is no app config" }
                return null
            }

            val urlTemplate = appConfig.sharingConfig?.contentUrlTemplate
            // Pages reuse the content link template with the issue as CONTENT_ID; a non-empty
            // alias is preferred, so alias 'intro' and id '42' give 'intro', while a null or empty
            // alias falls back to pageId.
            val pageIdOrAlias = if (pageAlias.isNullOrEmpty()) pageId else pageAlias
            url = UrlBuilder.create(urlTemplate)
                .withAppId(configurationManager.appId())
                .withContentId(issueId)
                .withPreview(configurationManager.releaseMode() == ReleaseMode.TEST)
                .withPageAliasOrId(pageIdOrAlias)
                .build()
        }
        // Unlike the other methods, any non-null text is prepended, even a blank one, giving the
        // text, a space, then the link.
        if (sharingText != null) {
            return "%s %s".format(sharingText, url)
        }
        return url
    }

    companion object : Logger()
}
