/*
 * A storytelling page fragment reports to its parent through these callbacks: its content loading,
 * becoming ready or failing, its actions, and clicks on its preview banner's button.
 */
package presenter

import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction

/**
 * The parent of a storytelling page fragment, told when the page loads, is ready or fails, when it
 * raises an action, and when its preview banner's button is clicked.
 */
interface StorytellingHost {
    fun onPreviewBannerActionClicked(purchased: Boolean)

    fun onContentLoadFailed()

    fun onStorytellingAction(action: StorytellingAction)

    fun onContentLoaded()

    fun onContentReady()
}
