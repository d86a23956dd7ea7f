package scripts

import com.raltalor.purple.android.R

/** The raw resources of the scripts that the app runs in its web views. */
object ScriptResource {
    /** Shows that the page could not be loaded. */
    @JvmField
    val ERROR_PAGE: Int = R.raw.error_page
}
