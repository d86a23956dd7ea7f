/*
 * Contract for observing the menu, the selected entry and per-URL badge counts, and for selecting
 * by URL.
 */
package com.raltalor.purple.android.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

public interface MenuStore {

    public val appMenu: StateFlow<AppMenu?>
    public val selectedEntry: StateFlow<MenuEntry?>

    public fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>

    public fun selectTargetUrl(targetUrl: String)
}
