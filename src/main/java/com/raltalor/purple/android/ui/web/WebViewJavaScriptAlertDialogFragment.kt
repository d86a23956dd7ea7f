/*
 * Shows a JavaScript alert message with a single button and reports the outcome through the
 * Fragment Result API under the requestId given to newInstance. Pressing the button sends
 * confirm=true, and cancelling the dialog sends confirm=false, so the listener registered for that
 * key receives one of the two.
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

class WebViewJavaScriptAlertDialogFragment : ComponentInjectedFragment() {

    companion object : Logger() {

        /**
         * Values are stored in arguments so they are still there when the fragment is recreated.
         */
        fun newInstance(requestId: String, message: String): WebViewJavaScriptAlertDialogFragment = WebViewJavaScriptAlertDialogFragment().apply {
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

    /**
     * Only requestId is used; dialogInterface and id are ignored.
     */
    private fun onPositiveClick(dialogFragment: WebViewJavaScriptAlertDialogFragment, dialogInterface: DialogInterface, id: Int) {
        dialogFragment.setFragmentResult(
            this.requestId,
            bundleOf(
                "confirm" to true
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), StyleKeys.alertDialogTheme)
            .setTitle(ResourceKeys.javaScriptDialogTitle)
            .setMessage(this.message)
            .setPositiveButton(PreferenceKeys.positiveButtonLabel) { dialogInterface, i -> onPositiveClick(this@WebViewJavaScriptAlertDialogFragment, dialogInterface, i) }
            .create()
    }

    /**
     * Nothing is injected.
     */
    override fun inject(component: FragmentComponent) {

    }

    /**
     * The false result is sent before super runs, so a cancel is still reported.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(
            requestId,
            bundleOf(
                "confirm" to false
            )
        )
        super.onCancel(dialog)
    }

}
