/*
 * Holds static binding methods. Most of them narrow a concrete kiosk implementation to its
 * interface by returning the argument unchanged, while two build new objects from the Application.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.account.AccountService;
import app.network.http.UserAgentInterceptor;
import app.storage.SharedPreferencesDataService;

import com.raltalor.purple.android.account.AccountServiceImpl;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleEntitlementManager;
import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;

import app.ResourceKeys;

public abstract class KioskBindingsModule {
    /**
     * Identity bindings like this one add no behaviour; the object returned is the argument
     * itself.
     */
    public static EntitlementManager bindEntitlementManager(PurpleEntitlementManager entitlementManager) {
        return entitlementManager;
    }

    public static AccountService bindAccountService(AccountServiceImpl accountService) {
        return accountService;
    }

    public static IssueCleanupManager bindIssueCleanupManager(PurpleIssueCleanupManager issueCleanupManager) {
        return issueCleanupManager;
    }

    /**
     * Each call makes a new SharedPreferencesDataService over the app's resources and the private
     * "issue_cleanup_manager" preferences file. Android returns the same SharedPreferences object
     * for the same name within a process, so every wrapper built here sits on one underlying
     * preferences object.
     */
    public static SharedPreferencesDataService provideCleanupSettings(
            Application application) {
        return new SharedPreferencesDataService(application.getResources(),
                application.getSharedPreferences("issue_cleanup_manager", Context.MODE_PRIVATE));
    }

    public static IssueContentManager bindIssueContentManager(PurpleIssueContentManager purpleIssueContentManager) {
        return purpleIssueContentManager;
    }

    public static KioskManager bindKioskManager(DefaultKioskManager defaultKioskManager) {
        return defaultKioskManager;
    }

    /**
     * Builds an interceptor through UserAgentInterceptor.create from the fixed token "PKAndroid"
     * and a string resource read from the Application. A new interceptor is created on each call.
     */
    public static okhttp3.Interceptor provideUserAgent(Application application) {
        return UserAgentInterceptor.create("PKAndroid", application.getString(ResourceKeys.KEY));
    }
}
