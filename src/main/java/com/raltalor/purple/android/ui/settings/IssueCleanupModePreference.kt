/*
 * Provides a drop-down preference backed by the injected settings data store, so the selected
 * entry is stored there and not in shared preferences. Injection must run before the store is
 * assigned in init.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DropDownPreference
import androidx.preference.R
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import app.context.findActivity
import javax.inject.Inject

class IssueCleanupModePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dropdownPreferenceStyle,
    defStyleRes: Int = 0
) : DropDownPreference(context, attrs, defStyleAttr, defStyleRes) {

    @Inject
    lateinit var settingsManagerDataStore: SettingsPreferenceDataStore

    @Inject
    lateinit var issueCleanupManager: IssueCleanupManager

    private fun inject(context: Context) {
        val activity = context.findActivity()
        // Fails with IllegalArgumentException when the preference is inflated under an activity
        // that does not expose the activity component.
        require(activity is HasPurpleActivityComponent) { "Cannot use outside of PurpleBaseActivity" }
        activity.purpleActivityComponent.inject(this)
    }

    init {
        inject(context)
        preferenceDataStore = settingsManagerDataStore
    }

}
