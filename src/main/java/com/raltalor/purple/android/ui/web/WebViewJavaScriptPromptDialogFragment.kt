/*
 * Shows a text-input prompt for a JavaScript prompt call and reports the answer through the
 * fragment result API. newInstance puts the request id, message and default text into the
 * arguments, and the lazy fields read them back the first time they are used. Every way of closing
 * the dialog posts a bundle under the request id. OK posts confirm true with the typed text,
 * Cancel posts confirm false with the typed text, and a back press or outside tap posts confirm
 * false with an empty value.
 */
package com.raltalor.purple.android.ui.web

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import preferences.PreferenceKeys
import mu.KLogging as LoggingCompanion
import app.ResourceKeys
import styles.DialogStyles

class WebViewJavaScriptPromptDialogFragment : ComponentInjectedFragment() {

    /**
     * requireArguments throws when no arguments are set, so instances should come from
     * newInstance; a missing key reads as an empty string.
     */
    private val requestId: String by lazy {
        requireArguments().getString(EXTRA_REQUEST_ID).orEmpty()
    }

    private val message: String by lazy {
        requireArguments().getString(EXTRA_MESSAGE).orEmpty()
    }

    private val defaultValue: String by lazy {
        requireArguments().getString(EXTRA_DEFAULT_VALUE).orEmpty()
    }

    override fun inject(component: FragmentComponent) {
    }

    /**
     * The EditText is created fresh for each dialog, and the button callbacks read its text at the
     * moment of the click.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val editText = EditText(requireActivity()).apply {
            setText(defaultValue)
        }
        return AlertDialog.Builder(requireActivity(), DialogStyles.alertDialogTheme)
            .setTitle(ResourceKeys.title_input)
            .setMessage(message)
            .setView(editText)
            .setPositiveButton(PreferenceKeys.button_ok) { _, _ ->
                setFragmentResult(
                    requestId,
                    bundleOf(EXTRA_CONFIRM to true, EXTRA_VALUE to editText.text.toString())
                )
            }
            .setNegativeButton(PreferenceKeys.button_cancel) { _, _ ->
                sendResult(editText.text.toString())
            }
            .create()
    }

    /**
     * This runs for back presses and outside touches, and it reports an empty value whatever the
     * field holds.
     */
    override fun onCancel(dialog: DialogInterface) {
        sendResult()
        super.onCancel(dialog)
    }

    // Reports the prompt as not confirmed to the listener registered under the request id.
    private fun sendResult(value: String = "") {
        setFragmentResult(
            requestId,
            bundleOf(EXTRA_CONFIRM to false, EXTRA_VALUE to value)
        )
    }

    companion object : LoggingCompanion() {

        private const val EXTRA_REQUEST_ID = "requestId"
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_DEFAULT_VALUE = "defaultValue"

        /**
         * These keys are internal so that the code reading the result bundle can use the same
         * names.
         */
        internal const val EXTRA_CONFIRM = "confirm"

        internal const val EXTRA_VALUE = "value"

        fun newInstance(
            requestId: String,
            message: String,
            defaultValue: String
        ): WebViewJavaScriptPromptDialogFragment {
            return WebViewJavaScriptPromptDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_REQUEST_ID to requestId,
                    EXTRA_MESSAGE to message,
                    EXTRA_DEFAULT_VALUE to defaultValue,
                )
            }
        }
    }
}
