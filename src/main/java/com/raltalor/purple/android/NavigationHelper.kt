package com.raltalor.purple.android

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import dialog.DismissListener
import util.bundlesEqual

/**
 * Extension function to navigate to a new destination if the current destination is different,
 * or to dismiss the current dialog if the current destination and arguments are the same as the new ones.
 * In that case the first fragment next to the primary navigation fragment that is a [DismissListener]
 * will receive the onDismiss event.
 *
 * @param activity the parent activity, used to determine the currently displayed fragment
 * @param navDirections the navigation directions to navigate to
 * @return true if the navigation was triggered or the dialog was dismissed, false otherwise
 */
fun NavController.navigateOrPop(activity: FragmentActivity, navDirections: NavDirections): Boolean {
    // Without a current back stack entry there is nothing to compare with, so the directions are
    // always navigated.
    currentBackStackEntry?.let { current ->
        val actionDestination = requireNotNull(graph.getAction(navDirections.actionId)).destinationId.let { destinationId ->
            requireNotNull(graph.findNode(destinationId)) {
                "No destination for $destinationId was found in $graph"
            }
        }
        // The same destination with equal arguments is already shown, so the request acts as a
        // toggle and dismisses it instead of stacking a duplicate.
        if (current.destination.id == actionDestination.id && bundlesEqual(current.arguments, navDirections.arguments)) {
            val dismissListener =
                activity.supportFragmentManager.primaryNavigationFragment?.parentFragmentManager?.fragments?.find { currentFragment ->
                    currentFragment is DismissListener
                } as? DismissListener
            dismissListener?.onDismiss()
            // False when no DismissListener is found; in that case nothing happens at all.
            return dismissListener != null
        }
    }
    navigate(navDirections)
    return true
}

/**
 * The same as [navigateOrPop], in the form the web pages' links call it.
 */
fun NavController.navigate(activity: FragmentActivity, navDirections: NavDirections): Boolean =
    navigateOrPop(activity, navDirections)

/**
 * The same as [navigateOrPop], in the form the action URL handlers call it.
 */
object NavigationHelper {
    fun navigate(navController: NavController, context: FragmentActivity, directions: NavDirections): Boolean =
        navController.navigateOrPop(context, directions)
}
