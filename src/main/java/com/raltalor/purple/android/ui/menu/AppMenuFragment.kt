/*
 * Shows the application menu as a vertical list and links it to two flows, both collected in the
 * view-lifecycle scope. Taps reported by the adapter's action flow are turned into action URLs and
 * passed to the action URL manager. The view model's state flow feeds the adapter's data and
 * chooses which item is highlighted. Injection must happen before either lazy property is read,
 * since both build from injected fields.
 */
package com.raltalor.purple.android.ui.menu

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.menu.MenuView
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import javax.inject.Inject
import res.R
import app.storytelling.GenericViewModelFactory

/**
 * Fragment that shows the application menu as a list of menu items.
 */
class AppMenuFragment : TrackedFragment() {
    /**
     * Set in onCustomViewCreated; null until then.
     */
    private var recyclerView: RecyclerView? = null

    @Inject
    lateinit var appMenuManager: MenuStore

    @Inject
    lateinit var appResourcesManager: PurpleAppResourcesManager

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var viewModelFactory: GenericViewModelFactory<AppMenuFragmentViewModel>

    /**
     * Lazy, so the context and the injected managers are read on first use in onCustomViewCreated
     * rather than at construction.
     */
    private val menuAdapter by lazy {
        AppMenuAdapter(
                requireContext(),
                appMenuManager,
                appResourcesManager
        )
    }

    override fun getActionBarConfig(): ActionBarConfig? = null

    /**
     * Lazy, because viewModelFactory is only assigned by inject.
     */
    private val viewModel: AppMenuFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AppMenuFragmentViewModel::class.java)
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_app_menu, container, false)
    }

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCustomViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = menuAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.recyclerView = recyclerView
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            menuAdapter.actionsFlow.collect { action ->
                when (action) {
                    is AppMenuAdapter.Action.Select -> {
                        when (val actionMenuItem = action.appMenuItem) {
                            is DynamicMenuItem -> {
                                val targetUrl = actionMenuItem.entry.targetUrl
                                // Items with a null or blank target URL are ignored, so tapping
                                // them neither handles a URL nor closes the menu.
                                if (!targetUrl.isNullOrBlank()) {
                                    // A null label is sent as an empty string under the "label"
                                    // key.
                                    val handled = actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(targetUrl), mapOf("label" to (actionMenuItem.entry.label ?: ""))))
                                    // The menu closes only when the manager reports the URL as
                                    // handled, and then after a 150 ms delay.
                                    if (handled) {
                                        view.postDelayed({
                                            closeMenu()
                                        }, 150L)
                                    }
                                }
                            }
                            is SettingsMenuItem -> {
                                // Unlike dynamic items, the settings item closes the menu first
                                // and does so whether or not the URL is handled.
                                closeMenu()
                                actionUrlManager.handleActionUrl(ActionUrl(Uri.parse("purple://app/settings/open")))
                            }
                        }
                    }
                }
            }
        }
        // Runs in the view-lifecycle scope, as does the collection of the adapter's actions.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect { selection ->
                if (selection != null) {
                    // Data is set before getItems so the lookup below searches the new menu.
                    menuAdapter.setData(selection.appMenu)
                    val appMenuItem = selection.activeMenuEntry
                    val items = menuAdapter.getItems()
                    val menuItem = if (appMenuItem != null) {
                        val targetUrl = appMenuItem.targetUrl
                        // The first item whose targetUrl equals the active entry's is chosen, so
                        // with duplicate URLs only the earliest item is highlighted.
                        items.find { item -> item.targetUrl == targetUrl }
                    } else {
                        null
                    }
                    if (menuItem != null) {
                        menuAdapter.select(menuItem)
                    } else {
                        // Reached when there is no active entry or no item matches its URL.
                        menuAdapter.clearSelection()
                    }
                }
            }
        }
    }

    /**
     * Called from both tap branches above.
     */
    private fun closeMenu() {
        // Outside a MenuView activity, closing the menu does nothing. MenuView.isVisible closes
        // the open drawer.
        if (activity is MenuView) {
            (activity as MenuView).isVisible()
        }
    }

    companion object : mu.KLogging()
}
