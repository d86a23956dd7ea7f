/*
 * Maps four slide animation resource ids, one for each side, to the names their callers use.
 */
package resources

/**
 * Animation resource ids under the names their callers use: the leaving animation of an activity
 * that slid in from the named side, which slides it back out to that side.
 */
object Animations {
    const val slideInLeft = R.anim.slide_in_left
    const val slideInTop = R.anim.slide_in_top
    const val slideInRight = R.anim.slide_in_right
    const val slideInBottom = R.anim.slide_in_bottom
}
