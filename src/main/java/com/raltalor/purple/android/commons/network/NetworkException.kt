package com.raltalor.purple.android.commons.network

import java.io.IOException

/**
 * A request that failed on the network (no connection, a failed HTTP exchange), as opposed to an
 * answer that came back with errors.
 */
class NetworkException(
    message: String? = null,
    cause: Throwable? = null,
) : IOException(message, cause)
