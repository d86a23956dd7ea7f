/*
 * Declares how the issue presenter's fragments get their dependencies. An InjectorBuilder takes a
 * StorytellingEngineProvider and the IssuePagerFragment, and build() returns a FragmentInjector
 * that injects the issue pager, the share dialog and the presenter fragment.
 */
package com.raltalor.purple.android.presenter.storytelling

import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import app.storytelling.StorytellingEngineProvider

/**
 * Injects dependencies into the fragments of the issue presenter
 */
interface FragmentInjector {
    /**
     * Creates a [FragmentInjector]
     */
    interface InjectorBuilder {
        fun setFragmentModule(fragmentModule: StorytellingEngineProvider): InjectorBuilder

        fun setIssuePager(
            issuePagerFragment: IssuePagerFragment
        ): InjectorBuilder

        /**
         * Call this after both setters, because the injector is built from the values they supply.
         */
        fun build(): FragmentInjector
    }

    fun injectIssuePager(fragment: IssuePagerFragment)

    fun injectShareDialog(fragment: MultiPageShareDialogFragment)

    fun injectPresenter(fragment: PresenterStorytellingFragment)
}
