/*
 * Builds a GraphQLCatalogSynchronizer. It resolves nine dependencies from providers on every get()
 * and passes them, with the stored CatalogModule, to provideGraphQLCatalogSynchronizer, whose
 * result is null-checked. Unlike the repository and catalog-service factories, nothing is
 * deferred: each provider's get() runs before the module method. The inputs include a
 * GraphQLCatalogRepository, an IssueContentManager and the CatalogDatabase, so one get() here can
 * trigger construction of those objects too, depending on how their providers are scoped.
 */
package app.di;

import android.app.Application;

import app.storage.PersistentDataService;

import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.catalog.GraphQLCatalogSynchronizer;
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GraphQLCatalogSynchronizerFactory implements Factory<GraphQLCatalogSynchronizer> {
	private final CatalogModule module;

	private final Provider<Application> applicationProvider;

	/**
	 * The repository is resolved eagerly. Its own factory receives the IssueContentManager only as
	 * a provider.
	 */
	private final Provider<GraphQLCatalogRepository> repositoryProvider;

	private final Provider<PurchaseManager> purchasesProvider;

	/**
	 * Supplies the KioskManager; KioskBindingsModule.bindKioskManager maps a DefaultKioskManager
	 * to this type.
	 */
	private final Provider<KioskManager> kioskManagerProvider;

	/**
	 * Resolved here as an instance, not a provider, so the synchronizer receives an
	 * IssueContentManager that is already built.
	 */
	private final Provider<IssueContentManager> issueContentProvider;

	/**
	 * Supplies the IssueCleanupManager; KioskBindingsModule.bindIssueCleanupManager maps a
	 * PurpleIssueCleanupManager to this type.
	 */
	private final Provider<IssueCleanupManager> cleanupProvider;

	private final Provider<CatalogDatabase> databaseProvider;

	/**
	 * Supplies a PersistentDataService, which the module receives as its persistentDataService
	 * argument.
	 */
	private final Provider<PersistentDataService> settingsProvider;

	private final Provider<BookmarkStore> bookmarksProvider;

	public GraphQLCatalogSynchronizerFactory(CatalogModule catalogModule,
			Provider<Application> applicationProvider, Provider<GraphQLCatalogRepository> repositoryProvider, Provider<PurchaseManager> purchasesProvider,
			Provider<KioskManager> kioskManagerProvider, Provider<IssueContentManager> issueContentProvider, Provider<IssueCleanupManager> cleanupProvider, Provider<CatalogDatabase> databaseProvider, Provider<PersistentDataService> settingsProvider, Provider<BookmarkStore> bookmarksProvider) {
		this.module = catalogModule;
		this.applicationProvider = applicationProvider;
		this.repositoryProvider = repositoryProvider;
		this.purchasesProvider = purchasesProvider;
		this.kioskManagerProvider = kioskManagerProvider;
		this.issueContentProvider = issueContentProvider;
		this.cleanupProvider = cleanupProvider;
		this.databaseProvider = databaseProvider;
		this.settingsProvider = settingsProvider;
		this.bookmarksProvider = bookmarksProvider;
	}

	public static GraphQLCatalogSynchronizerFactory create(CatalogModule catalogModule,
			Provider<Application> applicationProvider, Provider<GraphQLCatalogRepository> repositoryProvider, Provider<PurchaseManager> purchasesProvider,
			Provider<KioskManager> kioskManagerProvider, Provider<IssueContentManager> issueContentProvider, Provider<IssueCleanupManager> cleanupProvider, Provider<CatalogDatabase> databaseProvider, Provider<PersistentDataService> settingsProvider, Provider<BookmarkStore> bookmarksProvider) {
		return new GraphQLCatalogSynchronizerFactory(catalogModule, applicationProvider, repositoryProvider, purchasesProvider,
				kioskManagerProvider, issueContentProvider, cleanupProvider, databaseProvider, settingsProvider, bookmarksProvider);
	}

	/**
	 * It is static so that callers holding all nine dependencies can build a synchronizer without
	 * a factory instance. The module call keeps the same argument order, minus the module itself.
	 */
	public static GraphQLCatalogSynchronizer newInstance(CatalogModule catalogModule, Application application, GraphQLCatalogRepository repository, PurchaseManager purchaseManager, KioskManager kioskManager, IssueContentManager issueContentManager, IssueCleanupManager issueCleanupManager, CatalogDatabase catalogDatabase, PersistentDataService persistentDataService, BookmarkStore bookmarkStore) {
		return Preconditions.checkNotNullFromProvides(catalogModule.provideGraphQLCatalogSynchronizer(application, repository, purchaseManager, kioskManager, issueContentManager, issueCleanupManager, catalogDatabase, persistentDataService, bookmarkStore));
	}

	@Override
	public GraphQLCatalogSynchronizer get() {
		// Each of the nine providers is called once, left to right. An exception from any of them
		// ends the build before the module method runs.
		return newInstance(this.module, this.applicationProvider.get(), this.repositoryProvider.get(), this.purchasesProvider.get(), this.kioskManagerProvider.get(), this.issueContentProvider.get(), this.cleanupProvider.get(), this.databaseProvider.get(), this.settingsProvider.get(), this.bookmarksProvider.get());
	}
}
