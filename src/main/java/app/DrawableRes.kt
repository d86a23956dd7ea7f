package app

import com.raltalor.purple.android.R

/**
 * Drawables of the activity shell, under the names its code uses.
 */
object DrawableRes {
    /** The toolbar's navigation icon where the app menu stays open beside the content. */
    const val twoPaneNavigationIcon = R.drawable.two_pane_navigation_icon
}
