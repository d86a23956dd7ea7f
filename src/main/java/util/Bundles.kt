package util

import android.os.Bundle

/**
 * Whether two bundles hold the same keys with equal values (nested bundles compared the same way);
 * a null bundle equals only another null or an empty one.
 */
fun bundlesEqual(first: Bundle?, second: Bundle?): Boolean =
    BundleUtils.areEqual(first ?: Bundle.EMPTY, second ?: Bundle.EMPTY)
