/*
 * Names the ways a finishing activity can leave the screen; the declaration order fixes each
 * constant's ordinal.
 */
package com.raltalor.purple.android.ui

/**
 * How an activity leaves the screen when it finishes; ActivityUtils.getTransitionAnimation gives
 * the animation of each type, NONE keeps the system's default.
 */
enum class TransitionType {
    NONE,
    FADE,
    SLIDE_IN_LEFT,
    SLIDE_IN_TOP,
    SLIDE_IN_RIGHT,
    SLIDE_IN_BOTTOM
}
