package app.storytelling

import com.raltalor.purple.android.presenter.storytelling.FragmentInjector

/**
 * Provides access to a [FragmentInjector].
 */
interface PresenterProvider {

    /**
     * Lets fragments obtain their injector from the object implementing this.
     */
    fun getFragmentInjector(): FragmentInjector
}
