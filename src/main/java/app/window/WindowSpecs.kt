@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.window

import androidx.window.core.SpecificationComputer

/**
 * Holds the [SpecificationComputer.VerificationMode] to use.
 */
internal object WindowSpecs {
    /**
     * Always [SpecificationComputer.VerificationMode.QUIET].
     */
    val verificationMode = SpecificationComputer.VerificationMode.QUIET
}
