/*
 * Builds a plain-text share intent with the app's subject and chooser title, wrapped in a chooser
 * so the user picks the receiving app.
 */
package app.share

import android.app.Activity
import android.content.Intent
import androidx.core.app.ShareCompat
import app.R

object ShareIntents {

    @JvmStatic
    fun createShareIntent(sharingText: String, activity: Activity): Intent {
        return ShareCompat.IntentBuilder(activity)
            .setSubject(activity.getString(R.string.share_subject))
            .setText(sharingText)
            .setChooserTitle(R.string.share_label)
            .setType("text/plain")
            .createChooserIntent()
    }
}
