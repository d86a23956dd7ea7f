/*
 * Injects a dialog from its host activity's component each time it is attached and reports its
 * dismissal to the nearest listening host.
 */
package com.raltalor.purple.android.ui

import android.content.Context
import android.content.DialogInterface
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import dialog.BaseDialogFragment
import dialogs.OnDialogFragmentListener

/**
 * A dialog fragment that injects itself from its activity's [FragmentComponent] when it is
 * attached, so its injected fields are set before onCreate, and tells the fragment or activity
 * that showed it (an [OnDialogFragmentListener]) when it goes away.
 */
abstract class ComponentInjectedFragment : BaseDialogFragment() {

    /**
     * Called from onAttach, before onCreate; a fragment can be attached again, so this may run
     * more than once on one instance.
     */
    abstract fun inject(component: FragmentComponent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without HasPurpleActivityComponent makes check throw IllegalStateException.
        check(context is HasPurpleActivityComponent) { "context is not HasPurpleActivityComponent" }
        inject(context.purpleActivityComponent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The parent fragment wins; the activity is asked only when there is no listening parent,
        // and with neither, nobody is told.
        val listener = parentFragment as? OnDialogFragmentListener ?: activity as? OnDialogFragmentListener
        listener?.onDialogFragmentDismiss(this, 0)
    }
}
