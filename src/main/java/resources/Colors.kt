package resources

/**
 * Colour resource ids under the names their callers use.
 */
object Colors {
    /** The app's primary colour, used for the toolbar of external URL views. */
    const val primaryColor = R.color.primary_color
}
