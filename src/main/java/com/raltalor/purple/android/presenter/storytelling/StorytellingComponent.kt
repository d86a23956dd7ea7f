/*
 * Describes the storytelling component. Its ComponentBuilder collects the open-content params, the
 * presenter name, the issue id and a ContentLoaderConfig, and build() returns the component. The
 * component injects ContentLoaderFragment and hands out fragment-level InjectorBuilders.
 */
package com.raltalor.purple.android.presenter.storytelling

import com.raltalor.purple.android.kiosk.OpenContentParams
import app.storytelling.ContentLoaderConfig

/**
 * Component dependency injection configuration for storytelling
 */
interface StorytellingComponent {
    /**
     * Builder to create [StorytellingComponent]
     */
    interface ComponentBuilder {
        fun setParams(params: OpenContentParams): ComponentBuilder

        fun setContentPresenterName(contentPresenterName: String): ComponentBuilder

        fun setIssueId(issueId: String): ComponentBuilder

        fun setModule(module: ContentLoaderConfig): ComponentBuilder

        fun build(): StorytellingComponent
    }


    /**
     * Returns a new FragmentInjector.InjectorBuilder, so fragment injectors are created through
     * this component.
     */
    fun createInjectorBuilder(): FragmentInjector.InjectorBuilder

    /**
     * Inject dependencies into ContentLoaderFragment
     */
    fun inject(fragment: ContentLoaderFragment)
}
