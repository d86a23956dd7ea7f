/*
 * Builds the app's navigation menu from an XML menu description and publishes it as state flows. A
 * downloaded menu file is used when it can be read, and otherwise the bundled raw resource. The
 * loaded menu goes into menuEntriesState. A filtering flow combines it with the supported action
 * URL patterns and the user's roles to drop entries the user may not see or the app cannot open. A
 * second flow matches the selected target URL against the filtered entries to publish the selected
 * entry. The menu loads once at construction and again after a locale change or a successful
 * resource update.
 */
package com.raltalor.purple.android.menu

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import appmenu.R
import app.deeplink.LinkPatterns
import app.deeplink.UrlNormalizer.normalize
import app.deeplink.UrlResolver.resolve
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.bundle.TalteVikUtils
import com.raltalor.purple.android.commons.bundle.Navigation
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.entitlement.UserRoleStore
import com.raltalor.purple.android.resources.ResourceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dispatchers.DispatcherProvider
import org.simpleframework.xml.Serializer
import java.util.regex.Pattern
import errors.ErrorReporter

class PurpleAppMenuManager(
    private val application: Application,
    private val appResourcesManager: ResourceStore,
    private val actionUrlManager: ActionUrlManager,
    private val userManager: UserRoleStore,
    private val serializer: Serializer,
    private val errorReporter: ErrorReporter,
    private val dispatcherProvider: DispatcherProvider
) : MenuStore, ResourceStore.ResourceCallback {
    /**
     * Raw menu as last loaded, before any filtering; only loadMenu writes it.
     */
    private val menuEntriesState = MutableStateFlow(AppMenu())
    /**
     * Output of the filtering flow and the source for both appMenu and selected-entry matching.
     */
    private val filteredMenuEntriesState = MutableStateFlow(AppMenu())
    /**
     * Last URL passed to selectTargetUrl. Until then it is null, and the case-insensitive
     * String?.equals treats two nulls as equal, so only an entry whose targetUrl is null can
     * match.
     */
    private val activeTargetUrlState: MutableStateFlow<String?> = MutableStateFlow(null)
    private val activeEntryState = MutableStateFlow<MenuEntry?>(null)
    /**
     * With SupervisorJob, a failing load coroutine does not cancel the scope, so the two flow
     * collectors keep running.
     */
    private val coroutineScope = createCoroutineScope(
        SupervisorJob(), dispatcherProvider.io
    )

    private val menuEntriesFlow: StateFlow<AppMenu> = filteredMenuEntriesState.asStateFlow()
    private val activeEntryFlow: StateFlow<MenuEntry?> = activeEntryState.asStateFlow()

    /**
     * Returns null when no navigation has the menu type; callers then build an empty entry list.
     */
    private fun findAppMenuNavigation(dto: AppMenuDto) =
        dto.navigation.firstOrNull { navigation ->
            navigation.type == PURPLE_APP_MENU_NAVIGATION_TYPE
        }

    /**
     * Turns each navigation node into a DynamicEntry with a title chosen from its localized titles
     * and a normalized, resolved target URL.
     */
    private fun buildMenuNodes(navigation: Navigation): List<MenuEntry> {
        val entries = navigation.navigationNodes.map { it ->
            val targetUrl = it.targetUrl
            val title = TalteVikUtils.pickLocalizedText(it.titles)
            MenuEntry.DynamicEntry(title, targetUrl?.normalize().resolve(), it.access, it.iconUrl, it.activeIconUrl)
        }

        // a settings entry is appended unless the menu already links to the settings
        return if (entries.any { LinkPatterns.settingsOpenPattern.matcher(it.targetUrl ?: "").matches() }) {
            // Example: if one of three nodes links to the settings pattern, the three entries are
            // returned; otherwise a fourth SettingsEntry is added at the end.
            entries
        } else {
            entries + MenuEntry.SettingsEntry
        }
    }

    /**
     * The stream is closed by use; parse errors are not caught here and reach the catch in
     * loadMenu.
     */
    private suspend fun loadDefaultMenuEntries(): AppMenu {
        return withContext(Dispatchers.IO) {
            application.resources.openRawResource(R.raw.app_menu).use {
                val appMenuDto = serializer.read(AppMenuDto::class.java, it)
                val navigation = findAppMenuNavigation(appMenuDto)
                val menuEntries = navigation?.let {
                    buildMenuNodes(it)
                } ?: emptyList()
                AppMenu(
                    header = appMenuDto.navigationHeader,
                    entries = menuEntries,
                    footer = appMenuDto.navigationFooter
                )
            }
        }
    }

    /**
     * Returns null when the file is absent or when reading fails; a failure is logged and reported
     * first.
     */
    private suspend fun loadDynamicMenuEntries(): AppMenu? {
        return withContext(Dispatchers.IO) {
            try {
                // A path that is missing or is not a regular file gives null here, so the caller
                // falls back to the bundled menu.
                val appMenuDto = appResourcesManager.getFile(PURPLE_APP_MENU_FILE_NAME).takeIf {
                    it != null && it.isFile
                }?.let {
                    serializer.read(AppMenuDto::class.java, it)
                } ?: return@withContext null
                val navigation = appMenuDto?.let {
                    findAppMenuNavigation(it)
                }
                val menuEntries = navigation?.let {
                    buildMenuNodes(it)
                } ?: emptyList()

                AppMenu(
                    header = appMenuDto?.navigationHeader,
                    entries = menuEntries,
                    footer = appMenuDto?.navigationFooter
                )
            } catch (e: Exception) {
                logger.error(e) { "Failed to load appMenu: ${e.message}" }
                errorReporter.report(ErrorReporter.ErrorEvent(PURPLE_APP_MENU_FILE_NAME, e))
                null
            }
        }
    }

    /**
     * Reruns whenever the filtered menu or the selected URL changes. If the selected URL has been
     * filtered out, the selected entry becomes null. After an exception is logged and reported,
     * this collection ends.
     */
    private fun launchActiveEntryFlow() {
        combine(
            filteredMenuEntriesState,
            activeTargetUrlState
        ) { appMenu, targetUrl ->
            appMenu.entries.firstOrNull { menuEntryDto ->
                menuEntryDto.targetUrl.equals(targetUrl, true)
            }
        }.onEach { activeMenuEntry ->
            activeEntryState.value = activeMenuEntry
        }.catch { exception ->
            logger.error(exception) { "Error updating active menu entry: ${exception.message}" }
            CrashReportManager.logException("Error updating active menu entry: ${exception.message}", exception)
        }.launchIn(coroutineScope)
    }

    /**
     * combine emits only after all three sources have emitted once. It then reruns on any change.
     * An entry survives only if the user may access it and its URL, or an empty string when null,
     * fully matches at least one supported pattern. An empty pattern list therefore removes every
     * entry.
     */
    private fun launchFilteringFlow() {
        combine(
            menuEntriesState,
            actionUrlManager.getSupportedActionUrlsFlow(),
            userManager.rolesFlow
        ) { appMenu, supportedActionUrls, userRoles ->
            val userAccessibleEntries = appMenu.entries.filter { menuEntry ->
                isAccessible(userRoles, menuEntry.access)
            }
            val filteredEntries = userAccessibleEntries.filter { menuEntry ->
                supportedActionUrls.any { condition ->
                    condition.matcher(menuEntry.targetUrl ?: "").matches()
                }
            }
            // copy keeps the header and footer; only entries are replaced.
            appMenu.copy(entries = filteredEntries)
        }.onEach {
            filteredMenuEntriesState.value = it
        }.catch { exception ->
            logger.error(exception) { "Error filtering app menu entries: ${exception.message}" }
            CrashReportManager.logException("Error filtering app menu entries: ${exception.message}", exception)
        }.launchIn(coroutineScope)
    }

    /**
     * Each call starts its own coroutine. Overlapping calls can finish in either order, and the
     * last one to finish sets the menu. If the bundled resource also fails, the previous menu
     * stays.
     */
    private fun loadMenu() {
        coroutineScope.launch {
            try {
                // The dynamic file wins. If it cannot be read, loadDynamicMenuEntries returns null
                // and the bundled raw resource is used, as it is when the file is missing.
                menuEntriesState.value = loadDynamicMenuEntries() ?: loadDefaultMenuEntries()
            } catch (e: Exception) {
                logger.error(e) { "Error loading app menu: ${e.message}" }
            }
        }
    }

    /**
     * With anyOf, returns true at the first role the user holds, else false. Without anyOf,
     * returns false at the first role the user lacks, else true. Example: user roles [a] and
     * access "a, b" give true for any-of and false for all-of. A null or empty access string
     * yields a single empty role.
     */
    private fun matchesRoles(userRoles: List<String>, accessString: String?, anyOf: Boolean): Boolean {
        val roles = (accessString ?: "").split(',').map { it.trim() }

        for (role in roles) {
            if (userRoles.contains(role) && anyOf) return true
            if (!userRoles.contains(role) && !anyOf) return false
        }

        return !anyOf
    }

    /**
     * Patterns are tried in order with matches(), so the whole string must fit. Example:
     * "hasRole('admin,editor')" needs both roles, while "hasAnyRole('admin,editor')" needs one.
     * "hasAnyRole(...)" never fits the hasRole pattern, because it does not start with "hasRole".
     */
    fun isAccessible(userRoles: List<String>, access: String?): Boolean {
        if (access.isNullOrBlank()) {
            // no access configuration → visible for everyone
            return true
        }

        val matcherAll = hasRolePattern.matcher(access)
        if (matcherAll.matches()) {
            return matchesRoles(userRoles, matcherAll.group(1), anyOf = false)
        }

        val matcherAny = hasAnyRolePattern.matcher(access)
        if (matcherAny.matches()) {
            return matchesRoles(userRoles, matcherAny.group(1), anyOf = true)
        }

        val matcherPermitAll = permitAllPattern.matcher(access)
        if (matcherPermitAll.matches()) {
            // everyone
            return true
        }

        // no pattern matched, assume it is a list of roles
        return matchesRoles(userRoles, access, anyOf = true)
    }

    /**
     * KLogging supplies the logger used throughout the class.
     */
    companion object : mu.KLogging() {
        private const val PURPLE_APP_MENU_FILE_NAME = "app_menu.xml"
        private const val PURPLE_APP_MENU_NAVIGATION_TYPE = "app_menu"
        private val permitAllPattern = Pattern.compile("permitAll")
        /**
         * Group 1 captures the comma-separated roles between the quotes.
         */
        private val hasRolePattern = Pattern.compile("hasRole+\\('(.*?)'\\)")
        private val hasAnyRolePattern = Pattern.compile("hasAnyRole+\\('(.*?)'\\)")
    }

    /**
     * All properties above are initialized before this block runs. The flows are started before
     * loadMenu, so the filtering flow sees the initial empty AppMenu first and then the loaded
     * one.
     */
    init {
        appResourcesManager.addListener(this)
        registerLocaleChangeListener()
        launchFilteringFlow()
        launchActiveEntryFlow()
        loadMenu()
    }

    private fun registerLocaleChangeListener() {
        // Registered on the application context. Each locale broadcast rebuilds the menu, so
        // localized titles are picked again.
        application.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    logger.debug { "Locale changed, reloading app menu" }
                    loadMenu()
                }
            },
            IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        )
    }

    /**
     * Only a successful update reloads; otherwise the current menu is kept.
     */
    override fun onComplete(success: Boolean) {
        if (success) {
            loadMenu()
        }
    }

    override fun onFailure(e: Exception) {

    }

    /**
     * Callers receive the filtered menu, not the raw one.
     */
    override val appMenu: StateFlow<AppMenu>
        get() = menuEntriesFlow

    override val selectedEntry: StateFlow<MenuEntry?>
        get() = activeEntryFlow

    /**
     * The selected entry updates asynchronously, once the active-entry flow sees the new value.
     */
    override fun selectTargetUrl(targetUrl: String) {
        activeTargetUrlState.value = targetUrl
    }

    /**
     * Delegates directly to the action URL manager; the menu state is not involved.
     */
    override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int> {
        return actionUrlManager.getBadgeCountForTargetUrl(targetUrl)
    }
}
