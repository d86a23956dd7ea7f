/*
 * Constructs a PurpleIssueContentManager directly from nine collaborators, each resolved from its
 * provider on every get(). There is no module method and no null check: newInstance calls the
 * constructor with arguments in the same order as the fields. Two inputs are types that other
 * factories produce here: the ContentItemLookup from DownloadableIssueServiceFactory and the
 * PackageRequestFactory from ContentStoreFactory. When those providers are backed by these
 * factories, building this manager can also build a CatalogDownloadableIssueService and, through
 * it, a GraphQLCatalogRepository.
 */
package app.di;

import app.content.download.ContentItemLookup;
import app.content.download.ContentManager;
import app.content.download.PackageRequestFactory;

import configuration.KioskConfigurationManager;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.config.SettingsManager;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import dispatchers.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurpleIssueContentManagerFactory implements Factory<PurpleIssueContentManager> {
	/**
	 * Supplies the ContentManager, which is passed first to the constructor.
	 */
	private final Provider<ContentManager> issueStoreProvider;

	private final Provider<EntitlementManager> entitlementManagerProvider;

	private final Provider<KioskConfigurationManager> sessionPreferencesProvider;

	private final Provider<SettingsManager> configProvider;

	private final Provider<TrackingManager> trackerProvider;

	/**
	 * Supplies the ContentItemLookup. DownloadableIssueServiceFactory produces this type from a
	 * CatalogDownloadableIssueService, whose own factory needs a GraphQLCatalogRepository.
	 */
	private final Provider<ContentItemLookup> downloadServiceProvider;

	private final Provider<ConnectivityService> connectivityProvider;

	/**
	 * Supplies the PackageRequestFactory, the type that ContentStoreFactory derives from a
	 * ContentUrlResolver.
	 */
	private final Provider<PackageRequestFactory> contentStoreProvider;

	/**
	 * Supplies the DispatcherProvider, which is passed last to the constructor.
	 */
	private final Provider<DispatcherProvider> dispatcherProvider;

	public PurpleIssueContentManagerFactory(Provider<ContentManager> issueStoreProvider,
			Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskConfigurationManager> sessionPreferencesProvider,
			Provider<SettingsManager> configProvider, Provider<TrackingManager> trackerProvider,
			Provider<ContentItemLookup> downloadServiceProvider, Provider<ConnectivityService> connectivityProvider, Provider<PackageRequestFactory> contentStoreProvider, Provider<DispatcherProvider> dispatcherProvider) {
		this.issueStoreProvider = issueStoreProvider;
		this.entitlementManagerProvider = entitlementManagerProvider;
		this.sessionPreferencesProvider = sessionPreferencesProvider;
		this.configProvider = configProvider;
		this.trackerProvider = trackerProvider;
		this.downloadServiceProvider = downloadServiceProvider;
		this.connectivityProvider = connectivityProvider;
        this.contentStoreProvider = contentStoreProvider;
		this.dispatcherProvider = dispatcherProvider;
	}

	public static PurpleIssueContentManagerFactory create(Provider<ContentManager> issueStoreProvider,
			Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskConfigurationManager> sessionPreferencesProvider,
			Provider<SettingsManager> configProvider, Provider<TrackingManager> trackerProvider,
			Provider<ContentItemLookup> downloadServiceProvider, Provider<ConnectivityService> connectivityProvider, Provider<PackageRequestFactory> contentStoreProvider, Provider<DispatcherProvider> dispatcherProvider) {
		return new PurpleIssueContentManagerFactory(issueStoreProvider, entitlementManagerProvider, sessionPreferencesProvider, configProvider,
				trackerProvider, downloadServiceProvider, connectivityProvider, contentStoreProvider, dispatcherProvider);
	}

	/**
	 * It is static so that callers holding all nine collaborators can build a manager without a
	 * factory instance.
	 */
	public static PurpleIssueContentManager newInstance(ContentManager contentManager, EntitlementManager entitlementManager, KioskConfigurationManager kioskConfigurationManager, SettingsManager settingsManager, TrackingManager trackingManager, ContentItemLookup contentItemLookup, ConnectivityService connectivityService, PackageRequestFactory packageRequestFactory, DispatcherProvider dispatcherProvider) {
		return new PurpleIssueContentManager(contentManager, entitlementManager, kioskConfigurationManager, settingsManager, trackingManager, contentItemLookup, connectivityService, packageRequestFactory, dispatcherProvider);
	}

	@Override
	public PurpleIssueContentManager get() {
		// Every provider is called, left to right, and a new manager is constructed on each get().
		// No dependency is deferred, unlike in GraphQLCatalogRepositoryFactory, which receives the
		// IssueContentManager only as a provider.
		return newInstance(this.issueStoreProvider.get(), this.entitlementManagerProvider.get(), this.sessionPreferencesProvider.get(), this.configProvider.get(), this.trackerProvider.get(), this.downloadServiceProvider.get(), this.connectivityProvider.get(), this.contentStoreProvider.get(), dispatcherProvider.get());
	}
}
