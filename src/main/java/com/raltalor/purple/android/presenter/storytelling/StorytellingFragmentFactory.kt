package com.raltalor.purple.android.presenter.storytelling

import androidx.fragment.app.Fragment
import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.storytellingengine.android.StorytellingEngineFragment
import kiosk.DownloadableIssue
import app.storytelling.StorytellingPresenter as IssueFragmentFactory

/**
 * Factory to create [IssuePagerFragment] and [PresenterStorytellingFragment]
 */
open class StorytellingFragmentFactory : IssueFragmentFactory {

    /**
     * Creates [IssuePagerFragment]
     */
    override fun createFragment(
        downloadable: DownloadableIssue,
        talteVik: TalteVik,
        initialPageInfo: OpenContentParams.InitialPageInfo?
    ): Fragment {
        val issue: DownloadableIssue = downloadable
        // Only catalog issue types carry publication TOC settings, and any other issue type is
        // rejected.
        val (catalogTocStyle, catalogPreview) =
            when (issue) {
                is DatabaseCatalogIssue -> {
                    Pair(
                        issue.publication.tocStyle,
                        issue.publication.isTocPreviewEnabled
                    )
                }

                is DatabaseCatalogPreviewIssue -> {
                    Pair(
                        issue.publication.tocStyle,
                        issue.publication.isTocPreviewEnabled
                    )
                }
                else -> throw IllegalArgumentException("Only DatabaseCatalogIssue and DatabaseCatalogPreviewIssue are supported, got $issue")
            }
        // The two enums declare their styles in different orders, so they are matched by name; an
        // unknown catalog style gets the first (small) style.
        val tocStyle = TocStyle.values().firstOrNull { it.name == catalogTocStyle.name } ?: TocStyle.SMALL

        return IssuePagerFragment.createFromTalteVik(
            downloadable,
            talteVik,
            false,
            tocStyle,
            catalogPreview,
            downloadable.isPurchased,
            initialPageInfo
        )
    }

    /**
     * Creates [PresenterStorytellingFragment]
     */
    override fun createStorytellingFragment(arguments: StorytellingEngineFragment.Arguments): StorytellingFragment {
        // The arguments are passed through unchanged to the presenter fragment.
        return PresenterStorytellingFragment.newInstance(arguments)
    }
}
