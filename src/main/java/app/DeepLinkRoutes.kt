package app

import androidx.navigation.NavDirections
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.WebFragmentArgs

/** Navigation directions of the app's deep links. */
object DeepLinkRoutes {

    private class Directions(override val actionId: Int, private val args: WebFragmentArgs) : NavDirections {
        override val arguments get() = args.toBundle()
    }

    /**
     * Opens [url] in the in-app browser ([com.raltalor.purple.android.ui.web.WebFragment]): its
     * title bar unless [hideNavigationBar], its back/forward controls unless [hideNavigationButtons].
     */
    @Suppress("UNUSED_PARAMETER")
    fun navDirections(
        url: String,
        regularExpressionsEncoded: String,
        showStatusBar: Boolean,
        isModal: Boolean,
        hideNavigationBar: Boolean,
        hideNavigationButtons: Boolean,
        enableZoom: Boolean,
        showCloseButton: Boolean
    ): NavDirections = Directions(
        R.id.navigateToWebFragment,
        WebFragmentArgs(
            url = url,
            showTitleBar = !hideNavigationBar,
            showStatusBar = showStatusBar,
            showControls = !hideNavigationButtons,
            disableAppMenu = isModal
        )
    )
}
