/*
 * Lets a storytelling page fragment register with its parent once its engine view is created.
 */
package presenter

import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment

/**
 * The parent of storytelling page fragments, told when a page's engine view is created.
 */
interface EligibilityInfo {
    fun attachStorytellingFragment(fragment: StorytellingFragment)
}
