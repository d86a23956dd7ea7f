package res

import com.raltalor.purple.android.R

/**
 * Ids given to views that the code creates, under the names its code uses.
 */
object ViewIds {
    /** The toolbar's navigation (app menu) button. */
    const val navigationButton = R.id.navigationButton
}
