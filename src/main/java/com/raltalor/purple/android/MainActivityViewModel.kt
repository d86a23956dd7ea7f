/*
 * Tracks four startup steps of the main screen (splash screen, onboarding, entitlement and home)
 * as flags kept both in memory and in the SavedStateHandle, so a recreated view model starts from
 * the saved values. The flags are combined into one state that becomes true only once all four are
 * set. No method sets a flag back to false. Callers can also suspend until a loading value is
 * first set, or until a notification permission answer arrives.
 */
package com.raltalor.purple.android

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import mu.KLogging

class MainActivityViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Null means no value yet, so getLoading suspends until setLoading is called at least once.
     */
    private val loading = MutableStateFlow<Boolean?>(null)

    private val splashScreenDone = MutableStateFlow(savedStateHandle[SPLASHSCREEN_DONE_STATE] ?: false)
    private val onboardingDone = MutableStateFlow(savedStateHandle[ONBOARDING_DONE_STATE] ?: false)
    private val entitlementDone = MutableStateFlow(savedStateHandle[ENTITLEMENT_DONE_STATE] ?: false)
    private val homeDone = MutableStateFlow(savedStateHandle[HOME_DONE_STATE] ?: false)

    /**
     * With WhileSubscribed the combination runs only while collectors exist, and false is the
     * value seen before the first combined result.
     */
    val initializationDoneState = combine(
        splashScreenDone,
        onboardingDone,
        entitlementDone,
        homeDone,
    ) { splashScreen, onboarding, entitlement, home ->
        splashScreen && onboarding && entitlement && home
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    fun setEntitlementDone() {
        entitlementDone.value = true
        savedStateHandle[ENTITLEMENT_DONE_STATE] = true
    }

    fun setHomeDone() {
        homeDone.value = true
        savedStateHandle[HOME_DONE_STATE] = true
    }

    fun setOnboardingDone() {
        onboardingDone.value = true
        savedStateHandle[ONBOARDING_DONE_STATE] = true
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun setSplashScreenDone() {
        splashScreenDone.value = true
        savedStateHandle[SPLASHSCREEN_DONE_STATE] = true
    }

    /**
     * The answer to the last notification permission request, kept until it is awaited.
     */
    private val pushPermissionResult = Channel<Boolean>(Channel.CONFLATED)

    fun onPushPermissionResult(granted: Boolean) {
        // trySend does not suspend, and on a conflated channel a full buffer does not make it
        // fail.
        pushPermissionResult.trySend(granted)
    }

    /**
     * Receiving consumes the answer, so a later call waits for a new result instead of returning
     * the old one.
     */
    suspend fun awaitPushPermissionResult(): Boolean = pushPermissionResult.receive()

    suspend fun getLoading() = loading.filterNotNull().first()

    suspend fun waitUntilInitializationDone() {
        // Returns at the first true value; if all flags were restored as true, it returns as soon
        // as the combination emits.
        initializationDoneState.first { it }
    }

    companion object : KLogging() {
        private const val SPLASHSCREEN_DONE_STATE = "splashScreenDoneState"
        private const val ONBOARDING_DONE_STATE = "onboardingDoneState"
        private const val ENTITLEMENT_DONE_STATE = "entitlementDoneState"
        private const val HOME_DONE_STATE = "homeDoneState"
    }
}
