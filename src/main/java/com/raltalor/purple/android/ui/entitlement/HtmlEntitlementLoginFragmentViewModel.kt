/*
 * ViewModel for the HTML entitlement login screen. On creation it publishes the configured login
 * URL through loadState. It also exposes whether a login or logout is in progress. Close requests
 * become one-shot ViewEvents, chosen from the login mode, the current logged-in status and the
 * forced-login setting. The screen collects loadState to show the page and events to react to
 * closing.
 */
package com.raltalor.purple.android.ui.entitlement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskManager
import configuration.KioskConfigurationManager
import mu.KLogging as Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Suppress("unused")
class HtmlEntitlementLoginFragmentViewModel(
  private val kioskConfigurationManager: KioskConfigurationManager,
  private val purpleKioskManager: KioskManager,
  private val entitlementManager: EntitlementManager,
  private val loginMode: LoginMode
) : ViewModel() {
  private val mutableLoadState: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.Idle)

  /**
   * With no replay, an event emitted while nobody collects is lost. The one-slot buffer lets
   * tryEmit succeed for a single event pending on a slow collector.
   */
  private val mutableEvents: MutableSharedFlow<ViewEvent> = MutableSharedFlow(
    extraBufferCapacity = 1
  )

  /**
   * This block must stay below mutableLoadState, because initializers run top to bottom and
   * loadHtml writes to it.
   */
  init {
    viewModelScope.launch {
      loadHtml()
    }
  }

  /**
   * Both LOGGING_IN and LOGGING_OUT count as busy. Because of distinctUntilChanged, LOGGED_OUT
   * followed by LOGGED_IN yields just one false.
   */
  val loggingIn: Flow<Boolean> = entitlementManager.loginStateChanges.map {
    when (it.loginState) {
      EntitlementManager.LoginState.LOGGED_OUT -> false
      EntitlementManager.LoginState.LOGGING_IN -> true
      EntitlementManager.LoginState.LOGGING_OUT -> true
      EntitlementManager.LoginState.LOGGED_IN -> false
      EntitlementManager.LoginState.LOGGED_IN_INVALID_CREDENTIALS -> false
    }
  }.distinctUntilChanged()

  val loadState: StateFlow<LoadState> = mutableLoadState.asStateFlow()

  val events: SharedFlow<ViewEvent> = mutableEvents.asSharedFlow()

  private fun getLoginUrl(): String {
    return kioskConfigurationManager.getEntitlementLoginUrl()
  }

  private fun loadHtml() {
    val loginUrl = getLoginUrl()
    logger().debug { "Loading entitlement login url $loginUrl" }
    // loadState stays Idle until this runs. Empty is never set in this class.
    mutableLoadState.value = LoadState.Loaded(loginUrl)
  }

  fun closeRequested() {
    logger().debug { "closeRequested" }
    val forcedLoginEnabled = kioskConfigurationManager.isForcedLoginEnabled()

    logger().info {
      "closeRequested: forcedLoginEnabled=$forcedLoginEnabled, loginMode=$loginMode"
    }

    // For example, APP_START_LOGIN while logged out with forced login on gives Dismiss; with
    // forced login off it gives Continue.
    when (loginMode) {
      LoginMode.MANUAL_LOGIN -> {
        // just close
        mutableEvents.tryEmit(ViewEvent.Close)
      }

      LoginMode.APP_START_LOGIN -> {
        // if not logged in and login is forced, show a dismiss dialog
        if (!entitlementManager.isLoggedIn && forcedLoginEnabled) {
          mutableEvents.tryEmit(ViewEvent.Dismiss)
        } else {
          // otherwise continue
          mutableEvents.tryEmit(ViewEvent.Continue)
        }
      }

      LoginMode.RELOGIN -> {
        // if logged in, just close
        if (entitlementManager.isLoggedIn) {
          mutableEvents.tryEmit(ViewEvent.Close)
        }
        // if login is not forced, clear the session and close
        else if (!forcedLoginEnabled) {
          // Close is emitted only after clearSession finishes or throws, so the screen stays open
          // while the session is cleared.
          viewModelScope.launch {
            try {
              entitlementManager.clearSession()
            } catch (e: Exception) {
              logger().warn { "Could not delete content: $e" }
            }

            mutableEvents.tryEmit(ViewEvent.Close)
          }
        }
        // if login is forced, ignore the request
        else {
          // No event is emitted, so the screen stays open.
          logger().warn { "Ignoring close request because force login is enabled" }
        }
      }
    }
  }

  companion object : Logger()

  @Suppress("unused")
  sealed class ViewEvent {
    object Dismiss : ViewEvent()

    object Close : ViewEvent()

    object Continue : ViewEvent()
  }

  sealed class LoadState {
    object Idle : LoadState()
    data class Loaded(val url: String) : LoadState()

    object Empty : LoadState()
  }
}
