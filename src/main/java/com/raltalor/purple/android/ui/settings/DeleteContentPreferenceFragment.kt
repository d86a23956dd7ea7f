/*
 * A settings screen that inflates the delete-content preferences from XML and shows an action bar
 * with a back button and a locked app menu. Each resume calls navigateToFragmentItem with the
 * delete-content title string.
 */
package com.raltalor.purple.android.ui.settings

import android.os.Bundle
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.navigateToFragmentItem
import resources.R

class DeleteContentPreferenceFragment : BaseSettingsFragment() {

    override fun onResume() {
        super.onResume()
        navigateToFragmentItem(this, R.string.settings_delete_content)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.delete_content)
    }

    override fun getActionBarConfig() = ActionBarConfig(
        showActionBar = true,
        showActionBarBackButton = true,
        lockAppMenu = true
    )
}
