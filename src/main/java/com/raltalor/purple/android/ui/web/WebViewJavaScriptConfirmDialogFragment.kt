/*
 * Shows a JavaScript confirm message with accept and decline buttons and returns the choice
 * through the Fragment Result API under the requestId given to newInstance. Accepting sends
 * confirm=true. Declining and cancelling both go through sendNegativeResult and send
 * confirm=false, so the listener cannot tell a declined dialog from a dismissed one.
 */
package com.raltalor.purple.android.ui.web

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.ui.ComponentInjectedFragment

import app.ResourceKeys

import preferences.PreferenceKeys

import mu.KLogging as Logger

import theme.StyleKeys

class WebViewJavaScriptConfirmDialogFragment : ComponentInjectedFragment() {

    companion object : Logger() {

        fun newInstance(requestId: String, message: String): WebViewJavaScriptConfirmDialogFragment = WebViewJavaScriptConfirmDialogFragment().apply {
            arguments = bundleOf(
                "requestId" to requestId,
                "message" to message
            )
        }
    }

    /**
     * requireArguments throws on first access if the fragment was made without arguments; a
     * missing key becomes an empty string.
     */
    private val requestId: String by lazy { requireArguments().getString("requestId") ?: "" }
    private val message: String by lazy { requireArguments().getString("message") ?: "" }

    private fun onPositiveClick(dialogFragment: WebViewJavaScriptConfirmDialogFragment, dialogInterface: DialogInterface, id: Int) {
        dialogFragment.setFragmentResult(
            this.requestId,
            bundleOf(
                "confirm" to true
            )
        )
    }

    /**
     * Calls sendNegativeResult on the passed fragment, which here is always this instance, as the
     * onCreateDialog lambdas show.
     */
    private fun onNegativeClick(dialogFragment: WebViewJavaScriptConfirmDialogFragment, dialogInterface: DialogInterface, id: Int) {
        dialogFragment.sendNegativeResult()
    }

    /**
     * Shared by the negative button and onCancel so both send the same false result under
     * requestId.
     */
    private fun sendNegativeResult() {
        setFragmentResult(
            requestId,
            bundleOf(
                "confirm" to false
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), StyleKeys.alertDialogTheme)
            .setTitle(ResourceKeys.javaScriptDialogTitle)
            .setMessage(this.message)
            .setPositiveButton(PreferenceKeys.positiveButtonLabel) { dialogInterface, i -> onPositiveClick(this@WebViewJavaScriptConfirmDialogFragment, dialogInterface, i) }
            .setNegativeButton(PreferenceKeys.negativeButtonLabel) { dialogInterface, i -> onNegativeClick(this@WebViewJavaScriptConfirmDialogFragment, dialogInterface, i) }
            .create()
    }

    /**
     * Nothing is injected.
     */
    override fun inject(component: FragmentComponent) {
    }

    /**
     * Sends the false result before super runs, so back presses and outside taps answer the
     * pending request.
     */
    override fun onCancel(dialog: DialogInterface) {
        sendNegativeResult()
        super.onCancel(dialog)
    }

}
