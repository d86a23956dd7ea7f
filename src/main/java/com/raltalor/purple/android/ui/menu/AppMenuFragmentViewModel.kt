package com.raltalor.purple.android.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.MenuEntry
import com.raltalor.purple.android.menu.MenuStore
import mu.KLogging as CompanionBase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * ViewModel which makes the currently displayed menu of the app menu drawer available.
 */
class AppMenuFragmentViewModel(private val appMenuManager: MenuStore) : ViewModel() {

    /**
     * Provides all the information needed to display and interact with the menu.
     */
    val state = MutableStateFlow<AppMenuState?>(null)

    init {
        // Collection runs in viewModelScope and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // combine emits only after both flows have emitted at least once, so state stays null
            // until then; afterwards a change in either flow produces a new state.
            combine(
                appMenuManager.appMenu.filterNotNull(),
                appMenuManager.selectedEntry
            ) { appMenu, activeMenuEntry ->
                AppMenuState(
                    appMenu, activeMenuEntry
                )
            }.collect {
                state.value = it
            }
        }
    }

    /**
     * Used to combine the needed information form the [MenuStore] which are needed in the app menu fragment.
     */
    data class AppMenuState(val appMenu: AppMenu, val activeMenuEntry: MenuEntry?)

    companion object : CompanionBase()

}
