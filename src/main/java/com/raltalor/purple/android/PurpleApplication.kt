/*
 * Builds the dependency component, injects this application's fields from it, and hands the
 * initialization manager three named phases of startup tasks (local, remote and modules) before
 * starting it. Most tasks receive Provider wrappers, so the task obtains its dependency only when
 * it asks the provider for one. WorkManager gets a delegating factory, and onCreate adds the
 * injected worker factory to it. The lazily created connection manager is passed both to the
 * component builder and to one local task, so both use the same instance.
 */
package com.raltalor.purple.android

import android.app.Application
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.catalog.DaggerWorkerFactory
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.core.startup.InitializationPhase
import com.raltalor.purple.android.core.startup.tasks.DownloadAppResources
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.core.startup.tasks.InitializeDynamicConfigManager
import com.raltalor.purple.android.core.startup.tasks.InitializeTrackingManager
import com.raltalor.purple.android.core.startup.tasks.InitializeWebViewRemoteDebugging
import com.raltalor.purple.android.installreferrer.InstallReferrerService
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler
import com.raltalor.purple.android.plugin.PluginHost
import com.raltalor.purple.android.push.DefaultFirebaseService
import com.raltalor.purple.android.push.PurplePushListener
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.rating.RatingManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.tracking.TrackingManager
import lifecycle.AppLifecycleService
import core.R
import app.locale.DeviceIdManager
import app.sync.connection.ConnectionManager
import javax.inject.Inject
import javax.inject.Provider
import metadata.MetadataManager
import mu.KLogging
import presentation.ContentSettings
import app.startup.addTask
import app.startup.createPhase as initializationPhase
import tasks.ApplicationInitTask
import tasks.ConnectionMetadataTask
import tasks.DeviceIdTask
import tasks.InstallReferrerTask
import tasks.KioskTask
import tasks.LifecycleTask
import tasks.PreloadTask
import tasks.PresenterTask
import tasks.PushModuleTask
import tasks.PushTask
import util.ContextHolder

/**
 * Purple application class for setting up the DI components and the app initialization tasks.
 */
class PurpleApplication :
    Application(),
    HasPurpleApplicationComponent, Configuration.Provider {

    /**
     * Called only from onCreate after inject, because every task captures lateinit fields that
     * throw if read before injection has assigned them.
     */
    private fun setupTasks(): List<InitializationPhase> =
        listOf(
            initializationPhase("local") {
                addTask(InstallReferrerTask(installReferrerService))
                // Passes the same connection manager instance that the component was built with.
                addTask(ConnectionMetadataTask(firebaseService, metadataManagerProvider))
                // Tasks that need the Application get this@PurpleApplication, because inside the
                // phase builder a plain this would refer to the builder.
                addTask(ApplicationInitTask(this@PurpleApplication))
                addTask(LifecycleTask(this@PurpleApplication))
                addTask(PreloadTask)
                addTask(InitializeWebViewRemoteDebugging(this@PurpleApplication))
                addTask(DeviceIdTask(deviceIdManagerProvider))
            },
            initializationPhase("remote") {
                // The remote phase holds the tasks given managers that are tied to remote data:
                // status, push, resources, dynamic config, kiosk, presenter and tracking.
                addTask(InitializeAppStatus(appStatusManagerProvider))
                addTask(PushTask(pushManagerProvider))
                addTask(DownloadAppResources(appResourcesManagerProvider))
                addTask(InitializeDynamicConfigManager(dynamicConfigManager))
                addTask(KioskTask(kioskContextProvider))
                addTask(PresenterTask(this@PurpleApplication, presenterManagerProvider))
                addTask(InitializeTrackingManager(trackingManagerProvider))
            },
            initializationPhase("modules") {
                // Uses the same pushManagerProvider as PushTask in the remote phase, together with
                // the injected push listener.
                addTask(PushModuleTask(pushManagerProvider, purplePushListener))
            },
        )

    @Inject
    lateinit var trackingManagerProvider: Provider<TrackingManager>

    @Inject
    lateinit var pushManagerProvider: Provider<PushManager>

    @Inject
    lateinit var appInitializationManager: AppInitializationManager

    @Inject
    lateinit var consentManagerProvider: Provider<AppLifecycleService>

    @Inject
    lateinit var configProvider: Provider<AppConfigurationManager>

    @Inject
    lateinit var metadataManagerProvider: Provider<MetadataManager>

    @Inject
    lateinit var presenterManagerProvider: Provider<ContentSettings>

    @Inject
    lateinit var appResourcesManagerProvider: Provider<PurpleAppResourcesManager>

    @Inject
    lateinit var kioskContextProvider: Provider<KioskContext>

    @Inject
    lateinit var kioskActionUrlHandler: PurpleKioskActionUrlHandler

    @Inject
    lateinit var purplePushListener: PurplePushListener

    @Inject
    lateinit var appStatusManagerProvider: Provider<AppStatusManager>

    @Inject
    lateinit var ratingManager: RatingManager

    @Inject
    lateinit var dynamicConfigManager: PurpleDynamicConfigManager

    @Inject
    lateinit var pluginManager: PluginHost

    @Inject
    lateinit var installReferrerService: InstallReferrerService

    @Inject
    lateinit var deviceIdManagerProvider: Provider<DeviceIdManager>

    @Inject
    lateinit var daggerWorkerFactory: DaggerWorkerFactory

    /**
     * Created on first access, which is the component build in onCreate, so the context passed in
     * is the created application.
     */
    private val firebaseService: ConnectionManager by lazy { DefaultFirebaseService(this) }

    /**
     * Built lazily, so the first access (the inject call in onCreate) creates it, and every later
     * access returns the same component.
     */
    override val purpleApplicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
            .application(this)
            .connectionManager(firebaseService)
            .build()
    }

    /**
     * Handed to WorkManager through getWorkManagerConfiguration; the injected worker factory is
     * added to it in onCreate.
     */
    val workerFactory = DelegatingWorkerFactory()

    /**
     * Registers the application with the crash report manager.
     */
    init {
        // Runs during construction, before onCreate, so the crash report manager has the
        // application before any initialization task runs.
        CrashReportManager.setApplication(this)
    }

    companion object : KLogging()

    /**
     * The returned configuration holds workerFactory itself, so the delegate that onCreate adds is
     * in use from then on.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        /**
         * Done first so that code running later in startup can reach the context through the
         * holder.
         */
        ContextHolder.init(this)
        logger.info { "Creating purple app with version: ${getString(R.string.version_name)} (${getString(R.string.version_code)})" }
        /**
         * Must come before the lines below, which read the injected worker factory, the
         * initialization manager and the providers captured by setupTasks.
         */
        purpleApplicationComponent.inject(this)
        /**
         * Connects the injected factory to the delegating factory that WorkManager was given.
         */
        workerFactory.addFactory(daggerWorkerFactory)
        /**
         * Phases are passed in list order: local, then remote, then modules.
         */
        appInitializationManager.addPhases(setupTasks())
        /**
         * Started only after every phase has been added.
         */
        appInitializationManager.start()
    }

    /**
     * Called when the application no longer has memory available.
     */
    override fun onLowMemory() {
        logger.info("onLowMemory")
        super.onLowMemory()
    }

    override fun onTrimMemory(
        level: Int,
    ) {
        // Logs the trim level reported by the system before the default handling.
        logger.info("onTrimMemory[level={}]", level)
        super.onTrimMemory(level)
    }
}
