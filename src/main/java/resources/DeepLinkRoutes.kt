package resources

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.raltalor.purple.android.R

/**
 * The settings screen's navigation actions (ids of the nav graph's actions).
 */
class DeepLinkRoutes {
    companion object {
        /** To the screen that moves content between storages. */
        fun actionToStorageLocation(): NavDirections = ActionOnlyNavDirections(R.id.actionToStorageLocation)

        /** To the nested screen that deletes the content of a storage. */
        fun actionToNestedScreen(): NavDirections = ActionOnlyNavDirections(R.id.actionToNestedScreen)
    }
}
