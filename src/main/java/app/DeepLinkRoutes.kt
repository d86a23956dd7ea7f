/*
 * Maps deep-link and web-page requests to actions of the app's nav graph. The companion functions
 * are the entry points and forward to the nested HomeDirections and NavDirectionFactory objects.
 * Those objects call the top-level app.HomeDirections, so every route ends in an R.id action, with
 * or without arguments. The private constructor means no instance is ever made; callers use only
 * the nested objects and the companion.
 */
package app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.raltalor.purple.android.R

/**
 * Routes that action URLs and web pages open: the home screen, a web page, and the nested
 * settings screens.
 */
class DeepLinkRoutes private constructor() {

    object HomeDirections {
        /**
         * The fully qualified app.HomeDirections is needed because, inside this object, the bare
         * name would refer to the nested object itself.
         */
        fun actionHome(): NavDirections = app.HomeDirections.main()
    }

    /**
     * A web page opened from a link: [regularExpressionsEncoded] is kept as the page's back URL, a
     * modal page locks the app menu, hidden navigation buttons hide the page's controls and a
     * close button shows the title bar.
     */
    object NavDirectionFactory {
        /**
         * Flags are translated rather than copied. For example, hideNavigationBar=true gives
         * showNavigationBar=false. An empty regularExpressionsEncoded becomes a null backUrl, so
         * "" sends no back URL while "x" keeps it. showShare stays at its default of false.
         */
        @Suppress("UNUSED_PARAMETER")
        fun create(
            url: String,
            regularExpressionsEncoded: String,
            title: String?,
            showStatusBar: Boolean,
            isModal: Boolean,
            hideNavigationBar: Boolean,
            hideNavigationButtons: Boolean,
            enableZoom: Boolean,
            showCloseButton: Boolean,
        ): NavDirections = app.HomeDirections.navigationDeepLink(
            url = url,
            backUrl = regularExpressionsEncoded.ifEmpty { null },
            title = title,
            showTitleBar = showCloseButton,
            showNavigationBar = !hideNavigationBar,
            showStatusBar = showStatusBar,
            showControls = !hideNavigationButtons,
            fullScreen = isModal,
        )
    }

    companion object {
        fun goToHomeFragment(): NavDirections = HomeDirections.actionHome()

        /**
         * Forwards to NavDirectionFactory.create with a null title and the other arguments
         * unchanged.
         */
        fun navDirections(
            url: String,
            regularExpressionsEncoded: String,
            showStatusBar: Boolean,
            isModal: Boolean,
            hideNavigationBar: Boolean,
            hideNavigationButtons: Boolean,
            enableZoom: Boolean,
            showCloseButton: Boolean,
        ): NavDirections = NavDirectionFactory.create(
            url, regularExpressionsEncoded, null, showStatusBar, isModal, hideNavigationBar,
            hideNavigationButtons, enableZoom, showCloseButton,
        )

        /**
         * Action-only directions that carry no argument bundle.
         */
        fun actionToStorageLocation(): NavDirections = ActionOnlyNavDirections(R.id.actionToStorageLocation)

        fun actionToNestedScreen(): NavDirections = ActionOnlyNavDirections(R.id.actionToNestedScreen)
    }
}
