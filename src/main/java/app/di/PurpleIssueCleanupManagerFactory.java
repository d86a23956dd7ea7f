/*
 * Assembles a PurpleIssueCleanupManager from nine collaborators held as providers. get() resolves
 * them all and passes them to the static providePurpleIssueCleanupManager, which forwards them by
 * position to the constructor. Two of its inputs are the KioskManager and IssueContentManager
 * interface types that KioskManagerFactory and IssueContentManagerFactory return.
 * IssueCleanupManagerFactory in turn takes a provider of the PurpleIssueCleanupManager type built
 * here.
 */
package app.di;

import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.config.SettingsManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;

import configuration.KioskConfigurationManager;
import app.content.download.ContentItemLookup;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import app.storage.SharedPreferencesDataService;

public final class PurpleIssueCleanupManagerFactory implements Factory<PurpleIssueCleanupManager> {
  /**
   * Supplies the SharedPreferencesDataService that goes first to the constructor; the fields keep
   * the same order as the constructor and get() arguments.
   */
  private final Provider<SharedPreferencesDataService> issueStorageProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<KioskConfigurationManager> contentCacheProvider;

  private final Provider<SettingsManager> configProvider;

  private final Provider<BookmarkStore> bookmarkStoreProvider;

  /**
   * Typed as the KioskManager interface rather than DefaultKioskManager, so this factory depends
   * only on that interface type.
   */
  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<ContentItemLookup> issueRepositoryProvider;

  private final Provider<DispatcherProvider> networkMonitorProvider;

  private final Provider<AppLifecycleService> downloadManagerProvider;

  /**
   * Stores the nine providers without calling any of them; they are resolved on each get().
   */
  public PurpleIssueCleanupManagerFactory(
      Provider<SharedPreferencesDataService> issueStorageProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<SettingsManager> configProvider, Provider<BookmarkStore> bookmarkStoreProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<ContentItemLookup> issueRepositoryProvider,
      Provider<DispatcherProvider> networkMonitorProvider,
      Provider<AppLifecycleService> downloadManagerProvider) {
    this.issueStorageProvider = issueStorageProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.contentCacheProvider = contentCacheProvider;
    this.configProvider = configProvider;
    this.bookmarkStoreProvider = bookmarkStoreProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static PurpleIssueCleanupManagerFactory create(
      Provider<SharedPreferencesDataService> issueStorageProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<SettingsManager> configProvider, Provider<BookmarkStore> bookmarkStoreProvider,
      Provider<KioskManager> kioskManagerProvider,
      Provider<ContentItemLookup> issueRepositoryProvider,
      Provider<DispatcherProvider> networkMonitorProvider,
      Provider<AppLifecycleService> downloadManagerProvider) {
    return new PurpleIssueCleanupManagerFactory(issueStorageProvider, issueContentManagerProvider, contentCacheProvider, configProvider, bookmarkStoreProvider, kioskManagerProvider, issueRepositoryProvider, networkMonitorProvider, downloadManagerProvider);
  }

  /**
   * Adds no null checks; each argument is handed unchanged and in the same order to the
   * PurpleIssueCleanupManager constructor, whose parameter list this order must match.
   */
  public static PurpleIssueCleanupManager providePurpleIssueCleanupManager(
      SharedPreferencesDataService issueStorage, IssueContentManager issueContentManager,
      KioskConfigurationManager contentCache, SettingsManager config,
      BookmarkStore bookmarkStore, KioskManager kioskManager,
      ContentItemLookup issueRepository, DispatcherProvider networkMonitor,
      AppLifecycleService downloadManager) {
    return new PurpleIssueCleanupManager(issueStorage, issueContentManager, contentCache, config, bookmarkStore, kioskManager, issueRepository, networkMonitor, downloadManager);
  }

  @Override
  public PurpleIssueCleanupManager get() {
    // Resolves the nine providers left to right, from the SharedPreferencesDataService to the
    // AppLifecycleService, and builds a new PurpleIssueCleanupManager on every call.
    return providePurpleIssueCleanupManager(issueStorageProvider.get(), issueContentManagerProvider.get(), contentCacheProvider.get(), configProvider.get(), bookmarkStoreProvider.get(), kioskManagerProvider.get(), issueRepositoryProvider.get(), networkMonitorProvider.get(), downloadManagerProvider.get());
  }
}
