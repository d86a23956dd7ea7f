/*
 * Drives the drawer's adapter under Robolectric with an in-memory MenuStore and a ResourceStore
 * that has no files. The first test publishes a menu and an active entry in the store, reads them
 * back through the view model's state, hands both to the adapter, and then replaces the menu to
 * show that the checked row survives the update. The second test inflates and binds a holder for
 * every row, clicks one, and reads the Select action from the adapter's actions flow. The store's
 * flows must hold the menu before shownState builds the view model, because the state is read only
 * once, right after the main looper has been drained.
 */
package com.raltalor.purple.android.ui.menu

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.raltalor.purple.android.R
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.ImageNavigationItem
import com.raltalor.purple.android.menu.MenuEntry
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.menu.NavigationContainer
import com.raltalor.purple.android.resources.ResourceStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The drawer's rows as the app menu fragment builds them: the store's menu through the view
 * model into the adapter, the store's active entry checked, a tap published as the row's action.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppMenuListTest {

    /**
     * The adapter inflates its rows from this themed context, so any theme attributes the row
     * layouts use resolve against the app's theme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Purple)
    /**
     * Two dynamic entries whose target URLs differ, so selecting by URL picks out exactly one of
     * them.
     */
    private val kiosk = MenuEntry.DynamicEntry("Kiosk", "purple://kiosk/open")
    private val bookmarks = MenuEntry.DynamicEntry("Bookmarks", "purple://app/bookmarks/open")

    /**
     * The store keeps its menu and selection in two MutableStateFlows, which the tests set
     * directly and the view model observes.
     */
    private val store = object : MenuStore {
        override val appMenu = MutableStateFlow<AppMenu?>(null)
        override val selectedEntry = MutableStateFlow<MenuEntry?>(null)
        // Every target reports a badge count of zero, so badges never change the rows being
        // compared.
        override fun getBadgeCountForTargetUrl(targetUrl: String) = flowOf(0)
        override fun selectTargetUrl(targetUrl: String) {
            // Takes the first entry of the current menu whose targetUrl matches. With no menu, or
            // with an unknown URL, the selection becomes null.
            selectedEntry.value = appMenu.value?.entries?.firstOrNull { it.targetUrl == targetUrl }
        }
    }

    /**
     * Registers no listeners, finds no files and reports that none exist, so image rows never get
     * a local file to load.
     */
    private val resources = object : ResourceStore {
        override fun addListener(resourceCallback: ResourceStore.ResourceCallback) {}
        override fun getFile(fileName: String): File? = null
        override fun exists(fileName: String) = false
    }

    /**
     * A new view model is built on every call. Idling the main looper lets it publish its state
     * from the store, and the !! fails the test if no state has been published by then.
     */
    private fun shownState(): AppMenuFragmentViewModel.AppMenuState {
        val viewModel = AppMenuFragmentViewModel(store)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.state.value!!
    }

    @Test
    fun rowsFollowTheMenuAndTheActiveEntryStaysCheckedAcrossUpdates() {
        // The adapter is created before the store has a menu, so it only has rows after setData.
        val adapter = AppMenuAdapter(context, store, resources)
        // An empty top container still produces a TopPlaceholderMenuItem row, and the
        // SettingsEntry becomes a SettingsMenuItem at the end of the list.
        store.appMenu.value = AppMenu(NavigationContainer(), listOf(kiosk, bookmarks, MenuEntry.SettingsEntry))
        // Selects Bookmarks through the store, as a navigation would, rather than through the
        // adapter.
        store.selectTargetUrl("purple://app/bookmarks/open")

        val state = shownState()
        adapter.setData(state.appMenu)
        // Looks up the row whose targetUrl equals the active entry's, here Bookmarks, and checks
        // it. first throws if no row matches.
        adapter.select(adapter.getItems().first { it.targetUrl == state.activeMenuEntry?.targetUrl })
        // Only Bookmarks carries the checked flag. The status-bar spacer always leads the list,
        // ahead of the top container's row.
        assertEquals(
            listOf(StatusBarSpacerMenuItem, TopPlaceholderMenuItem, DynamicMenuItem(kiosk), DynamicMenuItem(bookmarks, true), SettingsMenuItem(MenuEntry.SettingsEntry)),
            adapter.getItems(),
        )

        val logo = ImageNavigationItem(url = "logo.png", height = 48f)
        // select is not called again, yet Bookmarks is still checked in the new rows, so the
        // selection is carried across setData by target URL. The bottom container's logo is added
        // after the entries.
        adapter.setData(AppMenu(NavigationContainer(listOf(logo)), listOf(kiosk, bookmarks), NavigationContainer(listOf(logo))))
        assertEquals(
            listOf(StatusBarSpacerMenuItem, ImageMenuItem(logo), DynamicMenuItem(kiosk), DynamicMenuItem(bookmarks, true), ImageMenuItem(logo)),
            adapter.getItems(),
        )
        // The spacer at index 0 cannot be selected, so a tap on it never reaches the actions flow.
        assertFalse(adapter.getItems()[0].isSelectable)
    }

    @Test
    fun tappingARowPublishesItsItem() {
        val adapter = AppMenuAdapter(context, store, resources)
        // With a null top container the rows are spacer, placeholder, Kiosk and Settings, which
        // puts Kiosk at index 2 and Settings at index 3.
        adapter.setData(AppMenu(null, listOf(kiosk, MenuEntry.SettingsEntry)))
        val parent = FrameLayout(context)
        // Creates a holder for each position's view type and binds it, the way a RecyclerView
        // would, so click listeners are attached before the click below.
        val holders = adapter.getItems().indices.map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }

        // The Unconfined dispatcher runs the collector on this thread until its first suspension,
        // so it is already waiting on actionsFlow when the click happens.
        val action = CoroutineScope(Dispatchers.Unconfined).async { adapter.actionsFlow.first() }
        // The click runs synchronously on the test thread and publishes the Kiosk row.
        holders[2].itemView.performClick()
        // The cast fails the test if the first action is anything other than Select.
        val selected = (runBlocking { action.await() } as AppMenuAdapter.Action.Select).appMenuItem
        assertEquals(DynamicMenuItem(kiosk), selected)
        // The bound row view shows the entry's title.
        assertEquals("Kiosk", (holders[2].itemView as AppMenuItemView).getText().toString())
        // The settings entry gets its own holder type rather than the dynamic row's.
        assertTrue(holders[3] is SettingsMenuItemHolder)
    }
}
