package util

import android.content.Context
import java.io.File

/**
 * The file when it is present on this device as a readable regular file, else null.
 */
@Suppress("UNUSED_PARAMETER")
fun resolveLocalFile(context: Context, file: File?): File? = file?.takeIf { it.isFile && it.canRead() }
