package com.raltalor.purple.android.ui.web

/**
 * How web content is shown; parse maps an input string to one of these, case-insensitively.
 */
enum class DisplayMode {
    EMBEDDED, MODAL;

    companion object {
        @JvmStatic
        fun parse(value: String): DisplayMode {
            // Extract uppercase mode.
            val modeUpperCase = value.uppercase()

            // Loop through all available options and check if the string is equal to a value.
            return values().find { announcementStyle ->
                announcementStyle.name == modeUpperCase
            } ?: EMBEDDED // Unknown values fall back to EMBEDDED.
        }
    }
}
