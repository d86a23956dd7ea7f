package presentation

import com.raltalor.purple.android.presenter.ContentPresenter

/**
 * The registry of the content presenters the app is configured with, looked up by name;
 * [com.raltalor.purple.android.ui.content.PurplePresenterManager] implements it.
 */
interface ContentSettings {

    /**
     * The presenter registered under [presenterName], or null if there is none.
     */
    fun getPresenter(presenterName: String): ContentPresenter?

    fun getPresenters(): List<ContentPresenter>
}
