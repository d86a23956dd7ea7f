/*
 * Ties injection, action bar updates and subclass hooks to the fragment lifecycle in a fixed
 * order. inject runs in onAttach before onCreate, and the delegate lives from onCreate until
 * onDestroy. Each custom hook runs after its framework callback, except onCustomViewDestroyed,
 * which runs before it.
 */
package com.raltalor.purple.android.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.tracking.TrackingManager
import javax.inject.Inject

/**
 * Base of the app's screens: injects itself from its activity's [FragmentComponent] on attach,
 * keeps the action bar in step with [getActionBarConfig] through an [ActionBarDelegate], and
 * gives subclasses view hooks (onCustomViewCreated, onCustomViewDestroyed,
 * onCustomSaveInstanceState).
 */
abstract class TrackedFragment : Fragment, ActionBarDelegate.ActionBarDelegateHost {

    constructor() : super()

    /**
     * Passing a layout id lets Fragment inflate the view itself, so such subclasses need not
     * override onCreateView.
     */
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Built in onCreate and used in onResume and onDestroy, which the lifecycle always calls after
     * onCreate.
     */
    private lateinit var actionBarDelegate: ActionBarDelegate

    /**
     * Runs from onAttach, so trackingManager and subclass fields are set in every later callback.
     */
    abstract fun inject(component: FragmentComponent)

    /**
     * Parameters added to the events tracked for this screen.
     */
    open fun analyticsParameters(): Map<String, String> = emptyMap()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws IllegalStateException when the host activity doesn't offer the component.
        check(context is HasPurpleActivityComponent) { "context is not HasPurpleActivityComponent" }
        inject(context.purpleActivityComponent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarDelegate = ActionBarDelegate(this, this)
        // Registered once per fragment instance and removed again in onDestroy.
        actionBarDelegate.registerBackStackListener(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, with the same view and bundle.
        onCustomViewCreated(view, savedInstanceState)
    }

    open fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the bar is set again whenever this screen
        // returns to the front.
        actionBarDelegate.refreshActionBarOnResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so subclass entries go into the bundle the framework has just filled.
        onCustomSaveInstanceState(outState)
    }

    open fun onCustomSaveInstanceState(outState: Bundle) {
    }

    override fun onDestroyView() {
        // Runs while the view still exists, so subclasses can release what they hold of it.
        onCustomViewDestroyed()
        super.onDestroyView()
    }

    open fun onCustomViewDestroyed() {
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, pairing the registration made in onCreate.
        actionBarDelegate.removeBackStackListener()
        super.onDestroy()
    }
}
