/*
 * Entries a menu can list: data-driven ones or the fixed settings entry.
 */
package com.raltalor.purple.android.menu

/**
 * Sealed, so a when over entries covers exactly DynamicEntry and SettingsEntry.
 */
public sealed class MenuEntry(
    private val label: String? = null,
    open val targetUrl: String? = null,
    open val access: String? = null
) {

    public data class DynamicEntry(
        public val label: String? = null,
        override val targetUrl: String? = null,
        override val access: String? = null,
        val iconUrl: String? = null,
        val activeIconUrl: String? = null
    ) : MenuEntry(label, targetUrl, access)

    /**
     * Only its target URL is set; label and access stay null.
     */
    public object SettingsEntry : MenuEntry(
        targetUrl = "purple://app/settings/open"
    )
}
