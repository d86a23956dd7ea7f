package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    /**
     * Reference equality is used. This visibility ranks only above private visibilities, and below
     * every other visibility.
     */
    override fun compareTo(visibility: Visibility): Int? {
        if (this === visibility) return 0
        if (Visibilities.isPrivate(visibility)) return 1
        return -1
    }

    override val internalDisplayName: String
        get() = "public/*package*/"

    /**
     * Normalization maps this visibility to Visibilities.g_2.
     */
    override fun normalize(): Visibility {
        return Visibilities.g_2
    }
}
