/*
 * Declares the injection points one level below the application component, which hands out this
 * component's Builder. The Builder must receive a MainActivity before build(). The activity
 * itself, its fragments, its dialog fragments and its settings preferences each have their own
 * inject overload. Storytelling screens get a further component through the builder returned here.
 * Kotlin picks an overload by the argument's static type, so each new injectable class needs a
 * declaration of its own.
 */
package com.raltalor.purple.android

import com.raltalor.purple.android.presenter.storytelling.StorytellingComponent
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment
import com.raltalor.purple.android.ui.about.AppInfoFragment
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment
import com.raltalor.purple.android.ui.menu.AppMenuFragment
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment
import com.raltalor.purple.android.ui.settings.DeleteContentDialogFragment
import com.raltalor.purple.android.ui.settings.DeleteContentPreference
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogFragment
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreference
import com.raltalor.purple.android.ui.settings.IssueCleanupMaxDaysPreference
import com.raltalor.purple.android.ui.settings.IssueCleanupModePreference
import com.raltalor.purple.android.ui.settings.MoveContentDialogFragment
import com.raltalor.purple.android.ui.settings.MoveContentPreference
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogFragment
import com.raltalor.purple.android.ui.settings.SettingsFragment
import com.raltalor.purple.android.ui.settings.StoragePreference
import com.raltalor.purple.android.ui.settings.TrackingPreference
import com.raltalor.purple.android.ui.splash.AppAccessPermissionDeniedDialogFragment
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment
import com.raltalor.purple.android.ui.splash.AppUpdateDialogFragment
import com.raltalor.purple.android.ui.splash.SplashFragment
import com.raltalor.purple.android.ui.web.WebFragment
import com.raltalor.purple.android.cmp.PrivacyManagerFragment

interface FragmentComponent {
    fun inject(target: DefaultStorageMissingDialogFragment)

    fun inject(target: WebFragment)

    fun inject(target: HtmlOnboardingFragment)

    /**
     * Settings preferences are injected the same way as fragments, so they get their dependencies
     * through this component, which is built for the activity.
     */
    fun inject(target: MoveContentPreference)

    fun inject(target: IssueCleanupMaxDaysPreference)

    fun inject(target: AppMenuFragment)

    fun inject(target: AppAccessPermissionDeniedDialogFragment)

    fun inject(target: HtmlEntitlementLoginFragment)

    fun inject(target: SplashFragment)

    /**
     * MainActivity is both the builder's input and an injection target, so the component must be
     * built with that activity before the activity can be injected.
     */
    fun inject(target: MainActivity)

    fun inject(target: AppStatusErrorDialogFragment)

    /**
     * Storytelling screens have no inject method here; they get their own component from this
     * builder.
     */
    fun storytellingComponentBuilder(): StorytellingComponent.ComponentBuilder

    fun inject(target: DeleteContentPreference)

    fun inject(target: MoveContentDialogFragment)

    fun inject(target: PrivacyManagerFragment)

    fun inject(target: MoveContentProgressDialogFragment)

    fun inject(target: TrackingPreference)

    fun inject(target: SettingsFragment)

    fun inject(target: StoragePreference)

    fun inject(target: ExternalStorageFoundDialogFragment)

    fun inject(target: AppUpdateDialogFragment)

    fun inject(target: IssueCleanupIssueCountPreference)

    fun inject(target: DeleteContentProgressDialogFragment)

    fun inject(target: IssueCleanupModePreference)

    fun inject(target: DeleteContentDialogFragment)

    fun inject(target: AppInfoFragment)

    /**
     * Builder for this component. The setters return the factory so calls can be chained, and the
     * activity is supplied before build().
     */
    interface Builder {
        fun activity(mainActivity: MainActivity): Builder

        fun build(): FragmentComponent
    }

}
