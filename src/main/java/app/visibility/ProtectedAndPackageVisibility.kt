package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    /**
     * Returns null when compared with Visibilities.b_2, meaning the two are unordered. Otherwise
     * it ranks above private visibilities and below all the rest.
     */
    override fun compareTo(visibility: Visibility): Int? {
        // Structural equality is used here, unlike the identity check in PackageVisibility.
        if (this == visibility) return 0
        if (visibility === Visibilities.b_2) return null
        if (Visibilities.isPrivate(visibility)) return 1
        return -1
    }

    override val internalDisplayName: String
        get() = "protected/*protected and package*/"

    /**
     * Normalizes to Visibilities.g_2, the same target as PackageVisibility.
     */
    override fun normalize(): Visibility {
        return Visibilities.g_2
    }
}
