/*
 * A settings screen that inflates the move-content preferences, shows the action bar with a back
 * button and a locked app menu, and passes its analytics string to navigateToFragmentItem on every
 * resume.
 */
package com.raltalor.purple.android.ui.settings

import android.os.Bundle
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.navigateToFragmentItem
import resources.R

class MoveContentPreferenceFragment : BaseSettingsFragment() {
    override fun getActionBarConfig() = ActionBarConfig(
            showActionBar = true,
            showActionBarBackButton = true,
            lockAppMenu = true
        )

    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        addPreferencesFromResource(R.xml.preferences_move_content)
    }

    override fun onResume() {
        super.onResume()
        navigateToFragmentItem(this, R.string.analytics_fragment_content_move)
    }
}
