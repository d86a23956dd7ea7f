/*
 * Gives the fragments that host opened issues a fixed order of lifecycle steps. Injection comes
 * before attaching, and an ActionBarDelegate built in onCreate follows the back stack until
 * onDestroy. Subclasses get one hook right after their view is created and another just before it
 * is destroyed. The action bar is refreshed on every resume.
 */
package storytelling

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.raltalor.purple.android.ui.ActionBarDelegate

/**
 * Base of the screen that hosts opened issues: injects itself before it attaches, gives
 * subclasses view hooks (onContentViewCreated, onReleaseView) and keeps the action bar in step
 * with [getActionBarConfig].
 */
abstract class DaggerMultiIssuePager : Fragment(), ActionBarDelegate.ActionBarDelegateHost {

    /**
     * lateinit: set in onCreate, which always runs before onResume and onDestroy use it.
     */
    private lateinit var actionBarDelegate: ActionBarDelegate

    abstract fun injectDependencies(context: Context)

    /**
     * Parameters that fill the placeholders of the share text of what is shown.
     */
    abstract fun getShareParams(): Map<String, String>

    /**
     * Shows a fragment opened from a link over the content.
     */
    abstract fun openUrl(fragment: Fragment)

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so the fields are set before any later step, such as
        // onCreate, reads them.
        injectDependencies(context)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarDelegate = ActionBarDelegate(this, this)
        // Paired with removeBackStackListener in onDestroy.
        actionBarDelegate.registerBackStackListener(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentViewCreated(view, savedInstanceState)
    }

    open fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        actionBarDelegate.refreshActionBarOnResume()
    }

    override fun onDestroyView() {
        // The hook runs before super.onDestroyView, while the view still exists.
        onReleaseView()
        super.onDestroyView()
    }

    open fun onReleaseView() {
    }

    override fun onDestroy() {
        actionBarDelegate.removeBackStackListener()
        super.onDestroy()
    }
}
