/*
 * Gives the shell's code names for two boolean resource ids, so callers read them through these
 * constants.
 */
package res

import com.raltalor.purple.android.R

/**
 * Boolean resources of the shell, under the names its code uses.
 */
object BoolRes {
    /** True on layouts wide enough to keep the app menu open beside the content. */
    const val twoPane = R.bool.twoPane
    const val skipDevelopmentDialogs = R.bool.skipDevelopmentDialogs
}
