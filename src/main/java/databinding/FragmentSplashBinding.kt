/*
 * Binds an inflated fragment_splash view. The splash image, the progress indicator and the consent
 * screen container are looked up by id beneath the root, which is kept without a cast.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.raltalor.purple.android.R

/**
 * View binding of res/layout/fragment_splash.xml.
 */
class FragmentSplashBinding private constructor(
    val root: View,
    val splashImage: ImageView,
    val progressIndicator: ProgressBar,
    val consentScreenContainer: FrameLayout,
) {
    companion object {
        fun bind(view: View) = FragmentSplashBinding(
            view,
            view.findViewById(R.id.splashImage),
            view.findViewById(R.id.progressIndicator),
            view.findViewById(R.id.consentScreenContainer),
        )
    }
}
