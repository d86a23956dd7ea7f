/*
 * Edits a whole-number count in a dialog preference, starting from the cleanup manager's keep
 * count and storing it as an int through the injected settings data store. Construction injects
 * dependencies from the host activity, switches to that data store, and then assigns the count.
 * Every assignment goes through the value setter, which strips leading zeros, refreshes the
 * summary, persists the number and tells dependents when their disabled state flips. Binding
 * caches the title and summary views so that later dependency changes can dim them. When the
 * preference is not persistent, the current text is carried across recreation in a custom saved
 * state.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.widget.TextView
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.preference.R
import mu.KLogging as CompanionBase
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import app.context.findActivity
import javax.inject.Inject

class IssueCleanupIssueCountPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dialogPreferenceStyle,
    defStyleRes: Int = 0
) : DialogPreference(context, attrs, defStyleAttr, defStyleRes) {

    @Inject
    lateinit var settingsManagerDataStore: SettingsPreferenceDataStore

    @Inject
    lateinit var issueCleanupManager: IssueCleanupManager

    private var titleView: TextView? = null
    private var summaryView: TextView? = null

    // Leading zeros are stripped; the number is persisted as an int
    var value: String = ""
        set(value) {
            // Captured before the field changes so the old and new blocking states can be
            // compared. Dependents are told only on a flip: "" to "12" re-enables them, while "12"
            // to "30" sends nothing.
            val wasBlocking = shouldDisableDependents()
            val trimmed = value.trimStart('0')
            field = trimmed
            summary = trimmed
            // The stored form is numeric while the field keeps the text, so "007" becomes field
            // "7" and stored int 7.
            persistInt(trimmed.toInt())
            val isBlocking = shouldDisableDependents()
            if (isBlocking != wasBlocking) {
                notifyDependencyChange(isBlocking)
            }
        }

    private fun inject(context: Context) {
        val activity = context.findActivity()
        // Throws IllegalArgumentException when the context's activity does not expose the activity
        // component.
        require(activity is HasPurpleActivityComponent) { "Cannot use outside of PurpleBaseActivity" }
        activity.purpleActivityComponent.inject(this)
    }

    private fun updateViewsAlpha(enabled: Boolean) {
        // Dims both texts to 30% opacity when disabled. Views not bound yet are null and are
        // skipped.
        titleView?.alpha = if (enabled) 1.0f else 0.3f
        summaryView?.alpha = if (enabled) 1.0f else 0.3f
    }

    init {
        inject(context)
        // Must come before the value assignment below, so that its persist call writes to the
        // settings store rather than to shared preferences.
        preferenceDataStore = settingsManagerDataStore
        val keepCount = issueCleanupManager.keepCount.toString()
        value = keepCount
        summary = keepCount
    }

    override fun shouldDisableDependents(): Boolean {
        // A blank value disables dependents, in addition to whatever the base class decides.
        return value.isBlank() || super.shouldDisableDependents()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        titleView = holder.itemView.findViewById(android.R.id.title)
        summaryView = holder.itemView.findViewById(android.R.id.summary)
        updateViewsAlpha(isEnabled)
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Int? {
        // Returns null when the XML default is absent. A non-numeric default throws
        // NumberFormatException.
        return a.getString(index)?.toInt()
    }

    override fun onDependencyChanged(dependency: Preference, disableDependent: Boolean) {
        super.onDependencyChanged(dependency, disableDependent)
        updateViewsAlpha(!disableDependent)
    }

    private class SavedState : BaseSavedState {
        var value: String = ""

        constructor(source: Parcel?) : super(source) {
            // Read after the base state so the order matches writeToParcel. A null parcel yields
            // an empty value.
            value = source?.readString() ?: ""
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(value)
        }

        companion object {
            /**
             * Exposed as a static field so the Parcelable machinery can find it when rebuilding
             * the state.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(parcel: Parcel): SavedState {
                        return SavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        if (isPersistent) {
            // No need to save instance state since it's persistent
            return super.onSaveInstanceState()
        }
        // Falls back to the empty state when the base returns nothing, so SavedState always wraps
        // a non-null parcelable.
        val superState = super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE
        val myState = SavedState(superState)
        myState.value = value
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Uses an exact class match, so any other state, subclasses included, goes straight to the
        // base.
        if (state == null || state.javaClass != SavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }
        val myState = state as SavedState
        super.onRestoreInstanceState(myState.superState)
        value = myState.value
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // The persisted int takes priority over the default. The result goes through the setter,
        // which writes it back and updates the summary.
        value = getPersistedInt(defaultValue as Int).toString()
        super.onSetInitialValue(defaultValue)
    }

    companion object : CompanionBase()

}
