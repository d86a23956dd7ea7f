/*
 * Switch preference whose state is stored through SettingsPreferenceDataStore and whose
 * dependencies come from the hosting activity's component. The init block injects first, because
 * the data store and TrackingManager are read right after. It then turns the switch on when the
 * tracking manager is ready or the use_app_tracking resource is true.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import appconfig.R
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.tracking.TrackingManager
import app.context.findActivity
import javax.inject.Inject

class TrackingPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.preference.R.attr.switchPreferenceCompatStyle, defStyleRes: Int = 0) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    @Inject
    lateinit var settingsManagerDataStore: SettingsPreferenceDataStore

    @Inject
    lateinit var trackingManager: TrackingManager

    init {
        injectComponent(context)
        preferenceDataStore = settingsManagerDataStore
        val useAppTracking = context.resources.getBoolean(R.bool.use_app_tracking)
        // Kotlin's infix or does not short-circuit, so isReady is called even when the resource is
        // true.
        isChecked = trackingManager.isReady() or useAppTracking
    }

    private fun injectComponent(context: Context) {
        when (val activity = context.findActivity()) {
            is HasPurpleActivityComponent -> activity.purpleActivityComponent.inject(this)
            else -> throw IllegalArgumentException("Cannot use outside of PurpleBaseActivity")
        }
    }
}
