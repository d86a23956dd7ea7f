/*
 * Exposes the app's lifecycle as a StateFlow, so a new collector gets the current state at once
 * and then every change.
 */
package lifecycle

import com.raltalor.purple.android.lifecycle.AppLifecycleState
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the app as a whole going to the foreground and the background, for managers that act on
 * each start (catalog sync, rating sessions, plugins).
 */
interface AppLifecycleService {
    val state: StateFlow<AppLifecycleState>
}
