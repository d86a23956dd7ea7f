package com.raltalor.purple.android.lifecycle

/**
 * Whether the app as a whole is in the foreground ([Started]: cold start or return to the
 * foreground) or in the background ([Stopped]).
 */
enum class AppLifecycleState {
    Started,
    Stopped,
}
