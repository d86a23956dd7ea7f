package com.raltalor.purple.android.consent

import android.view.View

/**
 * Represents different state of a CMP.
 */
sealed class ConsentScreenState {

    /**
     * The CMP is hidden.
     */
    object Hidden : ConsentScreenState()

    /**
     * The CMP is being loaded.
     */
    object Loading : ConsentScreenState()

    /**
     * The CMP is visible as the given [view].
     */
    data class ShowView(val view: View) : ConsentScreenState()

    /**
     * The CMP is being closed.
     */
    object Closed : ConsentScreenState()

    /**
     * An exception occurred before or in the CMP.
     */
    data class ShowError(val exception: Throwable) : ConsentScreenState()
}
