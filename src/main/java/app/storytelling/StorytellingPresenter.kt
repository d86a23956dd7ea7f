/*
 * Produces the reader's fragments: the implementation turns a downloaded issue and its bundle into
 * the issue pager, and engine arguments into a single page fragment.
 */
package app.storytelling

import androidx.fragment.app.Fragment
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment
import com.raltalor.purple.storytellingengine.android.StorytellingEngineFragment
import kiosk.DownloadableIssue

/**
 * Creates the reader's fragments: the issue pager for a loaded issue and one page fragment.
 */
interface StorytellingPresenter {
    /**
     * initialPageInfo is nullable, so an implementation must also handle opening the pager without
     * it.
     */
    fun createFragment(
        downloadable: DownloadableIssue,
        talteVik: TalteVik,
        initialPageInfo: OpenContentParams.InitialPageInfo?
    ): Fragment

    fun createStorytellingFragment(arguments: StorytellingEngineFragment.Arguments): StorytellingFragment
}
