/*
 * Binds fragment_privacy_manager. The view passed in must be a FrameLayout because it is cast to
 * one, and consent_container is looked up beneath it.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import com.raltalor.purple.android.R

/**
 * View binding of res/layout/fragment_privacy_manager.xml.
 */
class FragmentPrivacyManagerBinding private constructor(val root: FrameLayout, val container: FrameLayout) {
    companion object {
        fun bind(view: View): FragmentPrivacyManagerBinding =
            FragmentPrivacyManagerBinding(view as FrameLayout, view.findViewById(R.id.consent_container))
    }
}
