package com.raltalor.purple.android.commons.network

import java.io.IOException

/**
 * A job that needs the network was asked for while the device is offline.
 */
class OfflineException(message: String? = null) : IOException(message)
