/*
 * Shows an edit dialog for a preference that holds a positive issue count of at most four digits.
 * onCreate picks the starting text: the preference's stored value on a fresh start, or the text
 * kept in the state bundle after recreation. onBindDialogView puts that text into a numeric field
 * and keeps OK enabled only for values above zero. When the dialog closes with OK and the change
 * listener accepts, onDialogClosed writes the typed text back to the preference.
 */
package com.raltalor.purple.android.ui.settings

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat

class IssueCleanupIssueCountDialogFragment : PreferenceDialogFragmentCompat() {

    companion object {
        /**
         * The preference key goes under "key" in the arguments, which is where the
         * PreferenceDialogFragmentCompat base class looks it up to find its preference.
         */
        fun newInstance(key: String): IssueCleanupIssueCountDialogFragment {
            val fragment = IssueCleanupIssueCountDialogFragment()
            val bundle = Bundle(1)
            bundle.putString("key", key)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var editText: EditText? = null

    private var savedText: CharSequence? = null

    /**
     * The cast throws ClassCastException if the fragment is bound to any other preference type.
     */
    private val issueCleanupPreference: IssueCleanupIssueCountPreference
        get() = preference as IssueCleanupIssueCountPreference

    /**
     * Stores savedText under the same key that onCreate reads back when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence(
            "IssueCleanupIssueCountPreferenceDialogFragment.text", savedText
        )
    }

    override fun needInputMethod(): Boolean {
        // We want the input method to show, if possible, when dialog is displayed
        return true
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        val editText = view.findViewById<EditText>(android.R.id.edit)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.isLongClickable = false
        // The length filter caps input at 9999, so the toInt call below stays well inside Int
        // range.
        editText.filters = arrayOf(InputFilter.LengthFilter(4))
        editText.requestFocus()
        editText.setText(savedText)
        // Re-checks the OK button on every edit: empty text or a value of zero, such as "0" or
        // "000", disables it, while "12" enables it.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // With as? and ?., the update is skipped when the dialog is not an AlertDialog or
                // has no positive button yet.
                val alertDialog = dialog as? AlertDialog
                val okButton = alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                okButton?.isEnabled = (s.isNotEmpty() && s.toString().trim().toInt() > 0)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Moves the cursor past the restored text so that new typing appends to it.
        editText.setSelection(editText.text.length)

        if (editText == null) {
            throw IllegalStateException("Dialog view must contain an EditText with id @android:id/edit")
        }


        // Kept so that onDialogClosed can read the final text.
        this.editText = editText as EditText

    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // When the user selects "OK", persist the new value
        if (positiveResult) {
            // The raw text is stored, so the preference holds the count as a string; a false
            // return from callChangeListener keeps the old value.
            val value = editText!!.text.toString()
            if (issueCleanupPreference.callChangeListener(value)) {
                issueCleanupPreference.value = value
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedText = if (savedInstanceState == null) {
            issueCleanupPreference.value
        } else {
            savedInstanceState.getCharSequence("IssueCleanupIssueCountPreferenceDialogFragment.text")
        }
    }
}
