/*
 * Carries the mapped failure cause together with the result's message, if any.
 */
package com.raltalor.purple.android.account

class AssignLocalPurchasesFailedException(
    val errorCode: AssignLocalPurchasesErrorCause,
    message: String?,
    cause: Throwable? = null
) : AccountException(message, cause)
