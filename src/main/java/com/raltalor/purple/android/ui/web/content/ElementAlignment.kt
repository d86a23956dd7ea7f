/*
 * Nine anchor positions, each pairing a vertical row with a horizontal column.
 */
package com.raltalor.purple.android.ui.web.content

enum class ElementAlignment {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER_CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
