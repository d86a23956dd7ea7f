package app.deeplink

import java.util.regex.Pattern

/**
 * Object containing regex patterns as `Pattern` type.
 * Patterns for link parsing and matching.
 *
 * @constructor Create empty Link patterns
 */
object LinkPatterns {
    @JvmField val kioskOpenPattern: Pattern = Pattern.compile("purple://kiosk/open.*")
    @JvmField val feedOpenPattern: Pattern = Pattern.compile("purple://kiosk/feed/open.*")
    @JvmField val tocOpenPattern: Pattern = Pattern.compile("purple://content/toc/open.*")
    @JvmField val subscriptionsOpenPattern: Pattern = Pattern.compile("purple://kiosk/subscriptions/open.*")

    @JvmField val onboardingStartPattern: Pattern = Pattern.compile("purple://app/onboarding/app_start/open.*")

    @JvmField val settingsOpenPattern: Pattern = Pattern.compile("purple://app/settings/open.*")
    @JvmField val infoOpenPattern: Pattern = Pattern.compile("purple://app/info/open.*")
    @JvmField val issueOpenPattern: Pattern = Pattern.compile("purple://kiosk/issue/(.*)/open.*")
    @JvmField val issuePageOpenPattern: Pattern = Pattern.compile("purple://kiosk/issue/(.*)/page/(.*)/open.*")
    @JvmField val issueByExternalIdPattern: Pattern = Pattern.compile("purple://kiosk/issue/by_external_id/(.*)/open.*")
    @JvmField val bookmarksOpenPattern: Pattern = Pattern.compile("purple://app/bookmarks/open.*")
    @JvmField val feedbackMailOpenPattern: Pattern = Pattern.compile("purple://app/feedback/mail/open.*")
    @JvmField val productPurchasePattern: Pattern = Pattern.compile("purple://kiosk/products/(.*)/purchase.*")
    @JvmField val contentPageOpenPattern: Pattern = Pattern.compile("purple://content/page/(.*)/open.*")

    @JvmField val pageAliasOpenPattern: Pattern = Pattern.compile("purple://content/page/alias/(.*)/open.*")
    @JvmField val pageIndexOpenPattern: Pattern = Pattern.compile("purple://content/page/index/(.*)/open.*")
    @JvmField val pageAliasSharePattern: Pattern = Pattern.compile("purple://content/page/alias/(.*)/share.*")
    /**
     * This prefix is also a prefix of the share_app_or_issue_or_page URL below, so that URL
     * matches both patterns.
     */
    @JvmField val shareAppOrIssuePattern: Pattern = Pattern.compile("purple://app/share_app_or_issue.*")
    @JvmField val shareAppOrIssueOrPagePattern: Pattern = Pattern.compile("purple://app/share_app_or_issue_or_page.*")
    @JvmField val storefrontDynamicPattern: Pattern = Pattern.compile("purple://storefront/resource/dynamic/(.*)")
    @JvmField val appDynamicResourcePattern: Pattern = Pattern.compile("purple://app/resource/dynamic/(.*)")
    @JvmField val menuOpenPattern: Pattern = Pattern.compile("purple://app/menu/open.*")
    @JvmField val menuClosePattern: Pattern = Pattern.compile("purple://app/menu/close.*")
    @JvmField val menuTogglePattern: Pattern = Pattern.compile("purple://app/menu/toggle.*")
    @JvmField val loginOpenPattern: Pattern = Pattern.compile("purple://kiosk/entitlement/login/open.*")
    @JvmField val loginPerformPattern: Pattern = Pattern.compile("purple://kiosk/entitlement/login/perform.*")
    @JvmField val logoutPerformPattern: Pattern = Pattern.compile("purple://kiosk/entitlement/logout/perform.*")
    @JvmField val bookmarkAddPattern: Pattern = Pattern.compile("purple://content/bookmark/add.*")
    @JvmField val homeOpenPattern: Pattern = Pattern.compile("purple://app/home/open.*")
    /**
     * The trailing .* can match nothing after the greedy group, so group 1 holds everything after
     * url/.
     */
    @JvmField val externalUrlPattern: Pattern = Pattern.compile("purple://app/open/external/url/(.*).*")
    @JvmField val oauthStartPattern: Pattern = Pattern.compile("purple://kiosk/entitlement/login/oauth/start.*")
    @JvmField val pushRegisterPattern: Pattern = Pattern.compile("purple://app/push/register.*")

    @JvmField val aliasPattern: Pattern = Pattern.compile("alias/(.+)")
    /**
     * Accepts only digits, while the alias pattern takes any non-empty rest.
     */
    @JvmField val indexPattern: Pattern = Pattern.compile("index/(\\d+)")

    /**
     * This and the restore pattern have no trailing .*, so a full match fails once a query or
     * fragment is appended.
     */
    @JvmField val privacyManagerOpenPattern: Pattern = Pattern.compile("purple://app/consent/privacy_manager/open")

    @JvmField val restorePattern: Pattern = Pattern.compile("purple://kiosk/products/restore")

    @JvmField val purpleSchemePattern: Pattern = Pattern.compile("purple://.+")
    @JvmField val pkappSchemePattern: Pattern = Pattern.compile("pkapp://.+")
    @JvmField val pkitemSchemePattern: Pattern = Pattern.compile("pkitem://.+")
    @JvmField val httpUrlPattern: Pattern = Pattern.compile("https?://.+")
    @JvmField val telPattern: Pattern = Pattern.compile("tel:.+")
    @JvmField val mailtoPattern: Pattern = Pattern.compile("mailto:.*")

    /**
     * Check whether URL is supported
     *
     * @param url URL to check
     * @return true if matches one of supported internal patterns.
     * Otherwise - false
     */
    fun isSupported(url: String): Boolean {
        return purpleSchemePattern.matcher(url).matches() ||
            pkappSchemePattern.matcher(url).matches() ||
            pkitemSchemePattern.matcher(url).matches() ||
            telPattern.matcher(url).matches() ||
            mailtoPattern.matcher(url).matches()
    }
}
