/*
 * Callback receiving a content id with its previous and new IssueState.
 */
package app.di

interface IssueStateListener {
    fun onIssueStateChanged(contentId: String, oldState: IssueState, newState: IssueState)
}
