package util

import android.content.Context
import java.io.File

/**
 * Picks the file of a package image to show on this screen.
 */
object DensityFiles {
    /**
     * The image [file] to load for the screen of [context], or null when the package holds none.
     */
    @Suppress("UNUSED_PARAMETER")
    fun densityVersion(context: Context, file: File): File? = file.takeIf { it.isFile }
}
