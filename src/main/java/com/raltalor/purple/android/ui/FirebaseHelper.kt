/*
 * Returns the Firebase Dynamic Link carried by the activity's intent, or null when the connection
 * manager isn't ready, the lookup throws, or no link is present.
 */
package com.raltalor.purple.android.ui

import android.app.Activity
import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import app.sync.connection.ConnectionManager
import kotlinx.coroutines.tasks.await

suspend fun Activity.getDynamicLinkOrNull(firebaseService: ConnectionManager): Uri? {
    if (!firebaseService.isReady()) return null
    return runCatching { Firebase.dynamicLinks.getDynamicLink(intent).await()?.link }.getOrNull()
}
