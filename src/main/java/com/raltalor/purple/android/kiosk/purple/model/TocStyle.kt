/*
 * Maps the style strings small and large to enum constants.
 */
package com.raltalor.purple.android.kiosk.purple.model

enum class TocStyle(val style: String) {

    SMALL("small"),
    LARGE("large");

    companion object {

        @JvmStatic
        fun fromValue(value: String): TocStyle {
            for (tocStyle in values()) {
                if (tocStyle.style.equals(value, true)) {
                    return tocStyle
                }
            }
            throw IllegalArgumentException(value)
        }
    }

    override fun toString(): String {
        return "TocStyle{mStyle='$style'}"
    }
}
