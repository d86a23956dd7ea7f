/*
 * Builds the NavDirections for the nav graph's global actions, each pairing an R.id action with
 * its arguments. Actions without arguments use ActionOnlyNavDirections. The others put their
 * arguments in a Bundle under fixed keys that the destination reads back, so renaming a key here
 * means renaming it where it is read. Some entries share one action, so different function names
 * can lead to the same screen.
 */
package app

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.raltalor.purple.android.R
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.ui.web.WebFragmentArgs

/**
 * The global actions of the nav graph (res/navigation/nav_graph.xml), written like the Safe-Args
 * directions of the screens.
 */
object HomeDirections {

    /**
     * Pairs an action id with an argument Bundle. As a data class, its equals compares the Bundle
     * by reference, because Bundle does not override equals.
     */
    private data class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections

    fun main(): NavDirections = ActionOnlyNavDirections(R.id.actionHome)

    /**
     * fallbackScreen and issueLibrary both resolve to the home action with no arguments, the same
     * as main.
     */
    fun fallbackScreen(): NavDirections = main()

    fun issueLibrary(): NavDirections = main()

    /**
     * The mode is stored as a Serializable under "loginMode". Without an argument, the manual
     * login mode is sent.
     */
    fun login(loginMode: LoginMode = LoginMode.MANUAL_LOGIN): NavDirections =
        Directions(R.id.actionLogin, Bundle().apply { putSerializable("loginMode", loginMode) })

    /**
     * The onboarding opened on request (not at the app start) is in manual mode.
     */
    fun onboarding(openConfiguredUrl: Boolean = false): NavDirections =
        Directions(R.id.actionOnboarding, Bundle().apply {
            putBoolean("manualMode", true)
            putBoolean("openConfiguredUrl", openConfiguredUrl)
        })

    fun settings(): NavDirections = ActionOnlyNavDirections(R.id.actionSettings)

    fun appInfo(): NavDirections = ActionOnlyNavDirections(R.id.actionAppInfo)

    fun privacyManager(): NavDirections = ActionOnlyNavDirections(R.id.actionPrivacyManager)

    /**
     * A page in the web screen: [backUrl] is the action URL it was opened for, a shown navigation
     * bar shows the app logo, a full screen page locks the app menu and [showShare] lets the page
     * open links outside the app.
     */
    fun navigationDeepLink(
        url: String,
        backUrl: String? = null,
        title: String? = null,
        showTitleBar: Boolean = false,
        showNavigationBar: Boolean = false,
        showStatusBar: Boolean = true,
        showControls: Boolean = false,
        showShare: Boolean = false,
        fullScreen: Boolean = false,
    ): NavDirections = Directions(
        R.id.actionWeb,
        WebFragmentArgs(
            url = url,
            actionUrl = backUrl,
            title = title,
            showTitleBar = showTitleBar,
            showAppLogo = showNavigationBar,
            showStatusBar = showStatusBar,
            showControls = showControls,
            allowOpenExternal = showShare,
            disableAppMenu = fullScreen,
        ).toBundle()
    )

    fun actionOpenContent(openContentParams: OpenContentParams, optionalExtras: Bundle?): NavDirections =
        Directions(R.id.actionOpenContent, Bundle().apply {
            // putParcelable requires OpenContentParams to remain Parcelable, or this bundle cannot
            // carry it.
            putParcelable("openContentParams", openContentParams)
            // A null optionalExtras is replaced by an empty Bundle, so the destination always
            // finds a Bundle under "optionalExtras".
            putBundle("optionalExtras", optionalExtras ?: Bundle())
        })

    fun actionOpenLegal(): NavDirections = ActionOnlyNavDirections(R.id.actionOpenLegal)

    fun actionOpenWebsite(): NavDirections = ActionOnlyNavDirections(R.id.actionOpenWebsite)
}
