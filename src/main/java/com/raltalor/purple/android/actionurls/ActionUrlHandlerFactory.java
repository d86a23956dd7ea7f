/*
 * Builds PurpleAppActionUrlHandler instances for Dagger from five dependencies: the MainActivity,
 * the ActionUrlManager, the ConfigurationManager, the FeedbackEmailHelper and the
 * DispatcherProvider. Each get() resolves all five providers and passes the results to
 * newInstance, which calls the handler's constructor. The static create and newInstance let other
 * code build the factory or a handler without going through providers.
 */
package com.raltalor.purple.android.actionurls;

import com.raltalor.purple.android.MainActivity;
import com.raltalor.purple.android.config.ConfigurationManager;
import com.raltalor.purple.android.feedback.FeedbackEmailHelper;

import dagger.internal.Factory;
import dispatchers.DispatcherProvider;

public final class ActionUrlHandlerFactory implements Factory<PurpleAppActionUrlHandler> {
    /**
     * These are kept as providers, not instances, so nothing is resolved until get() runs. The
     * activity in particular is fetched at the time each handler is built.
     */
    private final javax.inject.Provider<MainActivity> activityProvider;

    private final javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider;

    private final javax.inject.Provider<ConfigurationManager> configurationManagerProvider;

    private final javax.inject.Provider<FeedbackEmailHelper> feedbackEmailHelperProvider;

    private final javax.inject.Provider<DispatcherProvider> dispatcherProvider;

    public ActionUrlHandlerFactory(
            javax.inject.Provider<MainActivity> activityProvider,
            javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider,
            javax.inject.Provider<ConfigurationManager> configurationManagerProvider,
            javax.inject.Provider<FeedbackEmailHelper> feedbackEmailHelperProvider,
            javax.inject.Provider<DispatcherProvider> dispatcherProvider) {
        this.activityProvider = activityProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.configurationManagerProvider = configurationManagerProvider;
        this.feedbackEmailHelperProvider = feedbackEmailHelperProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ActionUrlHandlerFactory create(
            javax.inject.Provider<MainActivity> activityProvider,
            javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider,
            javax.inject.Provider<ConfigurationManager> configurationManagerProvider,
            javax.inject.Provider<FeedbackEmailHelper> feedbackEmailHelperProvider,
            javax.inject.Provider<DispatcherProvider> dispatcherProvider) {
        return new ActionUrlHandlerFactory(
                activityProvider, actionUrlManagerProvider, configurationManagerProvider,
                feedbackEmailHelperProvider, dispatcherProvider);
    }

    /**
     * Takes already resolved dependencies and passes them straight to the constructor in the same
     * order, without null checks.
     */
    public static PurpleAppActionUrlHandler newInstance(
            MainActivity activity, ActionUrlManager actionUrlManager,
            ConfigurationManager configurationManager,
            FeedbackEmailHelper feedbackEmailHelper,
            DispatcherProvider dispatcherProvider) {
        return new PurpleAppActionUrlHandler(
                activity, actionUrlManager, configurationManager, feedbackEmailHelper,
                dispatcherProvider);
    }

    /**
     * Arguments are evaluated left to right, so the providers are resolved in field order, and
     * every call returns a newly constructed handler.
     */
    @Override
    public PurpleAppActionUrlHandler get() {
        return newInstance(
                activityProvider.get(), actionUrlManagerProvider.get(),
                configurationManagerProvider.get(),
                feedbackEmailHelperProvider.get(), dispatcherProvider.get());
    }
}
