/*
 * Screen orientation modes: fixed portrait, fixed landscape, or dynamic.
 */
package com.raltalor.purple.android.config

enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE,
    DYNAMIC,
}
