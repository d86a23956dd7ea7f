/*
 * Forwards Glide's option and manifest queries to one held module instance, excludes no other
 * module, and supplies request managers through a constructor reference.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.raltalor.purple.android.GlideRequestManager;
import com.raltalor.purple.android.PurpleGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide finds it by name (no annotation processor writes it here):
 * applies PurpleGlideModule's defaults and makes every request manager a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PurpleGlideModule appGlideModule = new PurpleGlideModule();

    /**
     * Glide builds this class by reflection through a constructor that takes a Context, so the
     * parameter must stay even though nothing keeps it.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
