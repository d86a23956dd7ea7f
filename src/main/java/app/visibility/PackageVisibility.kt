/*
 * Defines a singleton visibility named "package" for reflection descriptors. It displays as public
 * with a package marker and normalizes to protected.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    override fun compareTo(visibility: Visibility): Int? {
        if (this === visibility) return 0
        // Only private visibilities rank below this one; every other non-identical visibility
        // compares higher.
        if (Visibilities.INSTANCE.isPrivate(visibility)) return 1
        return -1
    }

    override fun getInternalDisplayName(): String =
        "public/*package*/"

    /**
     * Normalization maps this visibility to Visibilities.Protected.
     */
    override fun normalize(): Visibility {
        return Visibilities.Protected.INSTANCE
    }
}
