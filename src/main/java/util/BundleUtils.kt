package util

import android.os.Bundle
import extensions.isContentEqualTo

/** Whether two argument bundles hold the same content; two nulls are equal. */
fun bundlesEqual(first: Bundle?, second: Bundle?): Boolean =
    first === second || (first != null && second != null && first.isContentEqualTo(second))
