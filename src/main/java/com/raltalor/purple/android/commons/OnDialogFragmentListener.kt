/*
 * Single-method callback, usable as a lambda, through which a dialog fragment reports back with
 * its request code.
 */
package com.raltalor.purple.android.commons

import androidx.fragment.app.DialogFragment

/**
 * Receives the result a dialog fragment gives back to the screen that showed it.
 */
fun interface OnDialogFragmentListener {
    fun onDialogFragmentResult(fragment: DialogFragment, requestCode: Int)
}
