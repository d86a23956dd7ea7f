/*
 * Hosts the app's navigation drawer, toolbar and immersive mode, and answers menu, share and
 * privacy action URLs while started. onCreate inflates the binding before setContentView, so
 * binding is ready when onContentChanged builds the drawer toggle and then the toolbar. The
 * MenuView calls (show, hide, dismiss, refresh) change the drawer lock mode or isHomeEnabled and
 * then recompute the navigation indicator. The immersive methods share one main-thread handler,
 * whose pending re-hides are cleared on exit.
 */
package com.raltalor.purple.android.ui

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import analytics.DrawerOpenedEvent
import app.HomeDirections
import app.res.IdRes
import app.ResourceKeys
import com.google.android.material.appbar.AppBarLayout
import com.raltalor.purple.android.PurpleActivity
import com.raltalor.purple.android.TaskDescriptionDelegate
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.commons.OnDialogFragmentListener
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.menu.MenuView
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import databinding.ActivityBinding
import app.deeplink.LinkPatterns
import graphics.ColorUtils
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import res.BoolRes
import res.ColorRes
import app.DrawableRes
import res.ViewIds
import app.share.ShareIntents
import analytics.events.ShareTrackingEvent

abstract class PurpleAppMenuBaseActivity : PurpleBaseActivity(), MenuView, PurpleActivity, ActionUrlHandler, OnDialogFragmentListener {
	
	/**
	 * Main-looper handler used only by the immersive-mode code; exitImmersiveMode clears every
	 * message on it.
	 */
	private val handler = Handler(Looper.getMainLooper())
	
	/**
	 * Set in setupDrawer; stays null until onContentChanged has run, so every use is null-safe.
	 */
	private var drawerToggle: ActionBarDrawerToggle? = null
	
	lateinit var binding: ActivityBinding
	
	private val taskDescriptionDelegate: TaskDescriptionDelegate = TaskDescriptionDelegate(this)
	
	lateinit var sharingManager: SharingManager
	
	lateinit var consentManagementPlatformFactory: ConsentManagementPlatformFactory
	
	lateinit var navController: NavController
	
	var isTwoPane = false
		private set
	
	/**
	 * Cleared by dismiss and set again by refresh; together with the drawer lock mode it decides
	 * between the drawer icon and the up arrow.
	 */
	private var isHomeEnabled = true
	
	/**
	 * Built once on first access, so appConfigurationManager and consentManagementPlatformFactory
	 * must be ready by then. Nothing here emits a new list, so flag changes after that point are
	 * not reflected. The three menu patterns are always listed, and the share and privacy patterns
	 * only when their flag or platform is active.
	 */
	private val supportedActionUrlsFlow: MutableStateFlow<List<Pattern>> by lazy {
		MutableStateFlow(
			buildList {
				add(LinkPatterns.menuOpenPattern)
				add(LinkPatterns.menuClosePattern)
				add(LinkPatterns.menuTogglePattern)
				if (appConfigurationManager.isDeepLinkEnabled) {
					add(LinkPatterns.shareAppOrIssuePattern)
					add(LinkPatterns.shareAppOrIssueOrPagePattern)
				}
				if (consentManagementPlatformFactory.isCustomPlatformLoaded()) {
					add(LinkPatterns.privacyManagerOpenPattern)
				}
			},
		)
	}
	
	override val supportedActionUrls: StateFlow<List<Pattern>>
		get() = supportedActionUrlsFlow
	
	/**
	 * Runs on the main thread because every branch touches views or the NavController. A share URL
	 * counts only while deep links are enabled; otherwise it falls through to the later checks and
	 * usually ends in false. The first matching branch wins, and the drawer branches return
	 * whether the drawer actually changed.
	 */
	override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = withContext(Dispatchers.Main) {
		val target = actionUrl.actionUri.toString()
		val menuOpenPatternMatcher = LinkPatterns.menuOpenPattern.matcher(target)
		val menuClosePatternMatcher = LinkPatterns.menuClosePattern.matcher(target)
		val menuTogglePatternMatcher = LinkPatterns.menuTogglePattern.matcher(target)
		val privacyManagerOpenPatternMatcher = LinkPatterns.privacyManagerOpenPattern.matcher(target)
		val shareAppOrIssuePatternMatcher = LinkPatterns.shareAppOrIssuePattern.matcher(target)
		val shareAppOrIssueOrPagePatternMatcher = LinkPatterns.shareAppOrIssueOrPagePattern.matcher(target)
		when {
			(shareAppOrIssuePatternMatcher.matches() || shareAppOrIssueOrPagePatternMatcher.matches()) && appConfigurationManager.isDeepLinkEnabled -> {
				shareContent()
				true
			}
			menuOpenPatternMatcher.matches() -> {
				openDrawer()
			}
			menuClosePatternMatcher.matches() -> {
				// isVisible closes the drawer when it is open and reports whether it did so.
				isVisible()
			}
			menuTogglePatternMatcher.matches() -> {
				toggleDrawer()
			}
			privacyManagerOpenPatternMatcher.matches() -> {
				navController.navigate(HomeDirections.privacyManager())
				true
			}
			else -> false
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The binding has to be assigned before setContentView, because that call triggers
		// onContentChanged, which reads binding.drawer and binding.toolbar.
		binding = ActivityBinding.inflate(layoutInflater)
		setContentView(binding.root)
		
		ActivityUtils.setStatusBarColor(this, Color.TRANSPARENT)
		
		// The cast fails at runtime if the layout's navHostFragment is not a NavHostFragment.
		navController = (supportFragmentManager.findFragmentById(IdRes.navHostFragment) as NavHostFragment).navController
		
		// Resource qualifier value, read once here; later methods skip drawerToggle.syncState when
		// it is true.
		isTwoPane = resources.getBoolean(BoolRes.twoPane)
		
		// if a navigation icon is set, give its button a fixed id
		binding.toolbar.run {
			// The drawable's callback is the view that draws it; when that view is an ImageButton,
			// it gets the fixed id.
			if (navigationIcon != null) {
				(navigationIcon?.callback as? ImageButton)?.id = ViewIds.navigationButton
				
				if (isTwoPane) {
					setNavigationIcon(DrawableRes.twoPaneNavigationIcon)
				} else {
					setNavigationIconTint(ContextCompat.getColor(this@PurpleAppMenuBaseActivity, ColorRes.navigationIcon))
				}
			}
		}
	}
	
	override fun onDestroy() {
		// Removes the handler a second time in case onStop did not run, and drops the immersive
		// listener so it cannot outlive the window.
		actionUrlManager.removeActionUrlHandler(this)
		window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
		super.onDestroy()
	}
	
	override fun onStart() {
		super.onStart()
		// Registered only between onStart and onStop, so action URLs are handled only while the
		// activity is visible.
		actionUrlManager.addActionUrlHandler(this)
	}
	
	override fun onStop() {
		actionUrlManager.removeActionUrlHandler(this)
		super.onStop()
	}
	
	override fun onContentChanged() {
		super.onContentChanged()
		// setupDrawer must come first: setupToolbar calls drawerToggle.syncState, which would be
		// skipped while drawerToggle is still null.
		setupDrawer()
		setupToolbar()
	}
	
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		val typedValue = TypedValue()
		// The action bar height can differ per configuration (for example, portrait and
		// landscape), so it is resolved again and applied to the toolbar.
		theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
		binding.toolbar.run {
			layoutParams = layoutParams.apply {
				height = typedValue.getDimension(resources.displayMetrics).toInt()
			}
		}
	}
	
	override fun onBackPressed() {
		// Back first closes an open, unlocked drawer and only finishes when no drawer is open.
		finishWithTransition(TransitionType.NONE)
	}
	
	private fun shareContent() {
		// Nothing happens, and nothing is tracked, when no share text is available.
		sharingManager.getAppShareText()?.let { appShareText ->
			val shareIntent = ShareIntents.createShareIntent(appShareText, this)
			startActivity(shareIntent)
			trackingManager.trackAction(ShareTrackingEvent())
		}
	}
	
	protected fun setupDrawer() {
		binding.drawer.run {
			val toggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
				this@PurpleAppMenuBaseActivity,
				this,
				ResourceKeys.drawerOpen,
				ResourceKeys.drawerClose
			) {
				
				override fun onDrawerOpened(drawerView: View) {
					super.onDrawerOpened(drawerView)
					invalidateOptionsMenu()
					// In two-pane mode the toolbar keeps its own navigation icon, so the toggle is
					// not allowed to redraw it.
					if (!isTwoPane) {
						syncState()
					}
					trackingManager.trackAction(DrawerOpenedEvent())
				}
				
				override fun onDrawerClosed(view: View) {
					super.onDrawerClosed(view)
					invalidateOptionsMenu()
					if (!isTwoPane) {
						syncState()
					}
				}
			}
			toggle.drawerArrowDrawable.setColor(ContextCompat.getColor(this@PurpleAppMenuBaseActivity, ColorRes.navigationIcon))
			addDrawerListener(toggle)
			drawerToggle = toggle
		}
	}
	
	open fun openDrawer(): Boolean {
		binding.drawer.run {
			// Returns false when the drawer is already open, so callers can tell whether anything
			// changed.
			return if (!isDrawerOpen(Gravity.START)) {
				openDrawer(Gravity.START)
				true
			} else {
				false
			}
		}
	}
	
	protected fun setupToolbar() {
		setSupportActionBar(binding.toolbar)
		
		supportActionBar?.run {
			setDisplayHomeAsUpEnabled(true)
			setDisplayShowTitleEnabled(false)
		}
		
		// The toolbar logo starts hidden; screens show it later through setActionBarLogo.
		updateToolbar(
			visible = false,
			alignStart = true,
		)
		
		if (!isTwoPane) {
			drawerToggle?.syncState()
		}
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				handleNavigateUp()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
	
	protected fun handleNavigateUp() {
		val drawer = binding.drawer
		// The drawer opens only when the drawer icon is shown, the drawer is unlocked and it is
		// closed; in every other case, such as when the up arrow is shown, this behaves as back.
		if (drawerToggle?.isDrawerIndicatorEnabled == true && drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED && !drawer.isDrawerOpen(Gravity.START)) {
			drawer.openDrawer(Gravity.START)
		} else {
			onBackPressed()
		}
	}
	
	protected fun finishWithTransition(transitionType: TransitionType) {
		val drawer = binding.drawer
		// A locked drawer is never closed here, so back finishes the activity instead.
		if (drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED && drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START)
		} else {
			super.onBackPressed()
			if (transitionType != TransitionType.NONE) {
				// Skipped for NONE, leaving the platform's default animation.
				val exitingAnim = android.R.anim.fade_in
				val leavingAnim = ActivityUtils.getTransitionAnimation(transitionType)
				overridePendingTransition(exitingAnim, leavingAnim)
			}
		}
	}
	
	private fun setAppBarOffset(appBarLayout: com.google.android.material.appbar.AppBarLayout, verticalOffset: Int) {
		// The offset in pixels becomes the elevation directly: setClickThrough(false) passes 4 dp,
		// so at density 2.625 the elevation is 10 px (10.5 truncated).
		ViewCompat.setElevation(appBarLayout, verticalOffset.toFloat())
	}
	
	private fun resetAppBarOffset(appBarLayout: com.google.android.material.appbar.AppBarLayout) {
		ViewCompat.setElevation(appBarLayout, 0.0f)
	}
	
	protected open fun updateNavigationIndicator() {
		val drawer = binding.drawer
		// Cases: unlocked with home enabled shows the drawer icon with up on; unlocked with home
		// disabled shows neither; locked shows the up arrow without the drawer icon.
		val isUnlocked = drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED
		val isNavigable = isUnlocked && isHomeEnabled
		drawerToggle?.isDrawerIndicatorEnabled = isNavigable
		supportActionBar?.setDisplayHomeAsUpEnabled(!(isUnlocked && !isHomeEnabled))
	}
	
	private fun configureNavigationIcon(visible: Boolean, alignStart: Boolean) {
		val toolbar = binding.toolbar
		// Throws if the toolbar has no view with toolbarLogo's id.
		val navigationIcon: View = toolbar.findViewById(IdRes.toolbarLogo)
		navigationIcon.visibility = if (visible) View.VISIBLE else View.GONE
		if (visible) {
			val layoutParams = navigationIcon.layoutParams as Toolbar.LayoutParams
			layoutParams.gravity = if (alignStart) {
				Gravity.LEFT
			} else {
				Gravity.CENTER_HORIZONTAL
			}
			navigationIcon.layoutParams = layoutParams
			// Only a visible logo clears the title, so the two are never shown together; hiding
			// the logo leaves the title as it is.
			toolbar.title = null
		}
	}
	
	override fun updateToolbar(visible: Boolean, alignStart: Boolean) {
		configureNavigationIcon(visible, alignStart)
	}
	
	override fun dismiss() {
		isHomeEnabled = false
		updateNavigationIndicator()
	}
	
	override fun show() {
		binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START)
		updateNavigationIndicator()
	}
	
	override fun hide() {
		binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
		updateNavigationIndicator()
	}
	
	override fun refresh() {
		isHomeEnabled = true
		updateNavigationIndicator()
	}
	
	/**
	 * Despite the name, this closes the drawer when it is open and returns true only in that case.
	 */
	override fun isVisible(): Boolean {
		val drawer = binding.drawer
		return if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START)
			true
		} else {
			false
		}
	}
	
	open fun toggleDrawer(): Boolean {
		return if (binding.drawer.isDrawerOpen(Gravity.START)) {
			isVisible()
		} else {
			openDrawer()
		}
	}
	
	override fun setToolbarTitle(title: String?) {
		binding.toolbar.title = title
	}
	
	override fun resetActionBar() {
		supportActionBar?.show()
	}
	
	override fun hideActionBar() {
		supportActionBar?.let {
			it.hide()
			val layoutParams = binding.coordinatorLayout.layoutParams
			// Removes the scrolling behavior so content no longer sits below the hidden bar;
			// showActionBar does not restore it, but setClickThrough(false) does.
			if (layoutParams is CoordinatorLayout.LayoutParams) {
				layoutParams.behavior = null
			}
		}
	}
	
	override fun enterImmersiveMode() {
		binding.immersiveController.hide()
		window?.let {
			val view = it.decorView
			// Posted so that the flag is applied after the current frame rather than in the middle
			// of it.
			handler.post {
				hideSystemUi(view)
			}
			// Any visibility change, such as the user revealing the bars, schedules the flag to be
			// applied again.
			view.setOnSystemUiVisibilityChangeListener { visibility ->
				onSystemUiVisibilityChanged(view, visibility)
			}
		}
	}
	
	private fun hideSystemUi(view: View) {
		@Suppress("DEPRECATION")
		view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
	}
	
	private fun onSystemUiVisibilityChanged(view: View, @Suppress("UNUSED_PARAMETER") visibility: Int) {
		// hide the system ui again after a delay
		handler.postDelayed(
			{ hideSystemUiDelayed(view) },
			2000
		)
	}
	
	private fun hideSystemUiDelayed(view: View) {
		@Suppress("DEPRECATION")
		view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
	}
	
	override fun exitImmersiveMode() {
		binding.immersiveController.show()
		
		window?.let {
			val view = it.decorView
			view.setOnSystemUiVisibilityChangeListener(null)
			// Also cancels a pending hideSystemUi or re-hide, so the bars cannot disappear again
			// after exit.
			handler.removeCallbacksAndMessages(null)
			
			@Suppress("DEPRECATION")
			view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
		}
	}
	
	override fun setActionBarOverlay(overlay: Boolean) {
		setClickThrough(overlay)
	}
	
	override fun setActionBarLogo(show: Boolean, alignStart: Boolean) {
		updateToolbar(show, alignStart)
	}
	
	override fun showActionBar() {
		supportActionBar?.show()
	}
	
	override fun setActionBarTitle(title: String?) {
		setToolbarTitle(title)
	}
	
	override fun showStatusBar() {
		exitImmersiveMode()
	}
	
	override fun hideStatusBar() {
		enterImmersiveMode()
	}
	
	override fun setTitle(title: String) {
		setToolbarTitle(title)
	}
	
	override fun setBackVisible(visible: Boolean) {
		supportActionBar?.setDisplayHomeAsUpEnabled(visible)
	}
	
	/**
	 * The activity has no loading indicator of its own: its screens show theirs.
	 */
	override fun showLoading() {
	}
	
	override fun hideLoading() {
	}
	
	override fun setBarsVisible(isToolbarVisible: Boolean, isBottomBarVisible: Boolean) {
		// The bottom-bar flag is ignored by this activity.
		if (isToolbarVisible) showActionBar() else hideActionBar()
	}
	
	override fun refreshMenu() {
		invalidateOptionsMenu()
	}
	
	/**
	 * Nothing of the activity depends on the storage: the screens that show content reload it.
	 */
	override fun onStorageChanged() {
	}
	
	override fun getToolbar(): Toolbar {
		return binding.toolbar
	}
	
	override fun setClickThrough(clickThrough: Boolean) {
		val toolbar = binding.toolbar
		val appBarLayout = binding.layoutAppbar
		
		// The cast throws if the coordinator layout's parent does not use
		// CoordinatorLayout.LayoutParams.
		var layoutParams = binding.coordinatorLayout.layoutParams as CoordinatorLayout.LayoutParams
		
		toolbar.setClickThrough(clickThrough)
		
		if (clickThrough) {
			// Posted so that the elevation is applied after the app bar's pending layout.
			appBarLayout.post {
				resetAppBarOffset(appBarLayout)
			}
			
			layoutParams.setBehavior(null)
			binding.appBarShadow.visibility = View.GONE
			
			toolbar.setBackgroundColor(Color.TRANSPARENT)
			binding.immersiveController.hide()
			
			binding.drawer.setStatusBarBackground(ColorDrawable(Color.TRANSPARENT))
			binding.drawer.invalidate()
		} else {
			// 4 dp converted to pixels and truncated, for example 8 at density 2.0.
			val scrollOffset = (resources.displayMetrics.density * 4.0f).toInt()
			appBarLayout.post {
				setAppBarOffset(appBarLayout, scrollOffset)
			}
			layoutParams.setBehavior(AppBarLayout.ScrollingViewBehavior())
		
			// An alpha of 1.0 makes the toolbar opaque again, undoing the transparent
			// click-through background.
			toolbar.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(this, ColorRes.toolbarBackground), 1.0f))
			binding.immersiveController.show()
		}
	}
	
	override fun onDialogFragmentResult(fragment: DialogFragment, requestCode: Int) {
		// Results are only forwarded when kioskContext implements the listener; otherwise they are
		// dropped.
		if (kioskContext is OnDialogFragmentListener) {
			(kioskContext as OnDialogFragmentListener).onDialogFragmentResult(fragment, requestCode)
		}
	}
	
	companion object Statics : mu.KLogging()
}
