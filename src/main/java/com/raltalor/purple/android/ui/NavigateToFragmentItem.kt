/*
 * Sets the host activity's title from a string resource; with no activity, the string is not even
 * looked up.
 */
package com.raltalor.purple.android.ui

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Names the screen that [fragment] shows: the activity's title becomes the text of [titleRes].
 */
fun navigateToFragmentItem(fragment: Fragment, @StringRes titleRes: Int) {
    fragment.activity?.title = fragment.getString(titleRes)
}
