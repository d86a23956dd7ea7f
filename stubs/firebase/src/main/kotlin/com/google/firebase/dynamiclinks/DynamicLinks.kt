// Stand-in for firebase-dynamic-links (not served here). No link server can be reached, so only
// long dynamic links are resolved: the deep link is the "link" query parameter of the link that
// opened the activity. Short links and intents without such a parameter give no link.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks internal constructor() {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val link = intent?.data?.takeIf { it.isHierarchical }?.getQueryParameter("link")
        return Tasks.forResult(link?.let { PendingDynamicLinkData(Uri.parse(it)) })
    }
}

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks()
