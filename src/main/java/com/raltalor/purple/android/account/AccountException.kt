package com.raltalor.purple.android.account

/**
 * Base of the account service's failures.
 */
open class AccountException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/**
 * A login was asked for while a user is logged in.
 */
class AlreadyLoggedInException : AccountException()

/**
 * The call needs a logged-in user and there is none.
 */
class NotLoggedInException : AccountException()
