package com.raltalor.purple.android.ui

import android.content.Context
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import dialog.BaseDialogFragment

/**
 * A dialog fragment that injects itself from its activity's [FragmentComponent] when it is
 * attached, so its injected fields are set before onCreate.
 */
abstract class ComponentInjectedFragment : BaseDialogFragment() {

    abstract fun inject(component: FragmentComponent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        check(context is HasPurpleActivityComponent) { "context is not HasPurpleActivityComponent" }
        inject(context.purpleActivityComponent)
    }
}
