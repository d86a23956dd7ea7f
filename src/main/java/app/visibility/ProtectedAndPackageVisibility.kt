package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    /**
     * Returns null when compared with Visibilities.Internal, meaning the two are unordered. Otherwise
     * it ranks above private visibilities and below all the rest.
     */
    override fun compareTo(visibility: Visibility): Int? {
        // Structural equality is used here, unlike the identity check in PackageVisibility.
        if (this == visibility) return 0
        if (visibility === Visibilities.Internal.INSTANCE) return null
        if (Visibilities.INSTANCE.isPrivate(visibility)) return 1
        return -1
    }

    override fun getInternalDisplayName(): String =
        "protected/*protected and package*/"

    /**
     * Normalizes to Visibilities.Protected, the same target as PackageVisibility.
     */
    override fun normalize(): Visibility {
        return Visibilities.Protected.INSTANCE
    }
}
