package concurrency

import kotlinx.coroutines.sync.Mutex

/**
 * A value that is read and changed only while [mutex] is held.
 */
class GuardedState<T>(val mutex: Mutex, val value: T)
