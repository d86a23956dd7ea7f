/*
 * Shows a dialog that lists an issue's shareable pages in a grid, with the page it was opened for
 * already selected, and shares the text of all selected pages at once. onAttach injects
 * dependencies from the parent fragment or the host activity, and onCreate then builds the page
 * list from the issue index, so injection must come first. The view sits inside a FrameLayout that
 * is refilled on configuration change while the same lazily created adapter is reused. Sharing
 * starts an activity for a result, and the dialog closes when that result comes back.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.presenter.storytelling.FragmentInjector
import util.isTablet
import dialog.BaseDialogFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mu.KLogging as Logging
import resources.R
import app.share.ShareIntents
import app.share.MultiSharePage as SharePage
import app.storytelling.IssuePagerConfiguration
import app.storytelling.PresenterProvider

class MultiPageShareDialogFragment : BaseDialogFragment() {

    companion object : Logging() {

        @JvmField
        val TAG: String = MultiPageShareDialogFragment::class.java.simpleName

        private const val ARG_PAGE_ID = "ARG_PAGE_ID"

        private const val REQUEST_CODE_SHARE = 1005

        /**
         * The page id goes into the arguments bundle, which survives recreation; onCreate reads it
         * back and fails if it is absent.
         */
        fun newInstance(pageId: String): MultiPageShareDialogFragment {
            val fragment = MultiPageShareDialogFragment()
            val arguments = Bundle().apply {
                putString(ARG_PAGE_ID, pageId)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var frameLayout: FrameLayout
    lateinit var issuePagerConfiguration: IssuePagerConfiguration
    lateinit var sharingManager: SharingManager
    lateinit var pages: List<SharePage>
    private lateinit var initialPageId: String
    /**
     * Created on first use in setupView, after onCreate has filled pages and injection has set
     * issuePagerConfiguration. Later configuration changes reuse this instance, so the current
     * selections stay.
     */
    private val pagesAdapter: MultiPageShareAdapter by lazy {
        MultiPageShareAdapter(
            requireContext(),
            issuePagerConfiguration.issueId,
            pages
        )
    }

    /**
     * Prefers the parent fragment over the host context. If neither is a PresenterProvider, it
     * throws with this class's full name and both candidates.
     */
    private fun resolveStorytellingComponent(context: Context): FragmentInjector {
        val parentFragment = parentFragment
        return if (parentFragment is PresenterProvider) {
            parentFragment.getFragmentInjector()
        } else if (context is PresenterProvider) {
            context.getFragmentInjector()
        } else {
            val packageName = MultiPageShareDialogFragment::class.java.getPackage()?.name ?: ""
            val fragmentName = MultiPageShareDialogFragment::class.java.simpleName
            throw IllegalStateException("Unknown parent fragment or context for $packageName.$fragmentName: $parentFragment / $context")
        }
    }

    private fun inject(component: FragmentInjector) {
        component.injectShareDialog(this)
    }

    override fun onAttach(context: Context) {
        // Injection runs first, so issuePagerConfiguration and sharingManager are set before
        // onCreate reads them.
        inject(resolveStorytellingComponent(context))

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment was created without the page id that newInstance stores.
        initialPageId = requireArguments().getString(ARG_PAGE_ID)!!

        // Keeps only contents that have sharing properties, in index order, and selects only the
        // content whose id equals the initial page id. If no id matches, nothing starts selected
        // and the share button starts dimmed.
        pages = issuePagerConfiguration.bundle.index.contents
            .asSequence()
            .filter { content -> content.sharing != null }
            .map { content ->
                SharePage(content.id, content.alias, content.pageLabel, content.pageIndex, content.sharing, content.thumbnailUrl, isSelected = content.id == initialPageId)
            }
            .toList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout is wrapped in a FrameLayout kept as a field, so
        // onConfigurationChanged can swap its child without replacing the fragment's root view.
        frameLayout = FrameLayout(requireActivity()).apply {
            addView(LayoutInflater.from(this@MultiPageShareDialogFragment.context).inflate(R.layout.fragment_sharing_multi_page, null, false))
        }
        return frameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView(view)
    }

    override fun onStart() {
        super.onStart()

        // Stretches the window to full width and content height and clears its background
        // drawable; the !! assertions throw if there is no dialog or window.
        dialog!!.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
        dialog!!.window!!.setBackgroundDrawable(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code, including a cancel, closes the dialog. Other request codes are ignored.
        if (requestCode == REQUEST_CODE_SHARE) {
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Inflates the layout again so the new configuration's resources and column count apply;
        // setupView then reattaches the reused adapter.
        frameLayout.apply {
            removeAllViews()
            addView(LayoutInflater.from(this@MultiPageShareDialogFragment.context).inflate(R.layout.fragment_sharing_multi_page, null, false))
            setupView(this)
        }
    }

    private fun setupView(view: View) {
        // Clicks that reach the root view dismiss the dialog.
        view.setOnClickListener { v: View -> onDismissClicked(v) }

        val columns = getColumnCount(resources.configuration.orientation)
        val gridLayoutManager = GridLayoutManager(context, columns, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = gridLayoutManager
            adapter = pagesAdapter
        }
        val shareButton = view.findViewById<View>(R.id.buttonShareAll).apply {
            setOnClickListener { v: View -> onShareClicked(v) }
        }
        // If the view still needs a layout pass, the scroll waits for the next one and then
        // removes its listener so it runs only once; otherwise it scrolls right away.
        if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    layoutView: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    layoutView.removeOnLayoutChangeListener(this)
                    // Scroll to the selected page once the layout is ready.
                    val indexToScrollTo = pagesAdapter.getItems().indexOfFirst { it.isSelected }
                    gridLayoutManager.scrollToPositionWithOffset(indexToScrollTo, 0)
                }
            })
        } else {
            // Example: with pages A, B and C and B selected, the index is 1, so B is placed at the
            // top with zero offset.
            val indexToScrollTo = pagesAdapter.getItems().indexOfFirst { it.isSelected }
            gridLayoutManager.scrollToPositionWithOffset(indexToScrollTo, 0)
        }

        // Dim the share button while no page is selected.
        pagesAdapter.hasSelectionUpdates().onEach {
            // A StateFlow emits its current value first, so the alpha is set at once. After that
            // it changes only when the selection moves between none and some.
            shareButton.alpha = if (it) 1f else .6f
        }.launchIn(lifecycleScope)
    }

    private fun getColumnCount(orientation: Int): Int {
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        val isTablet = requireContext().isTablet
        // A tablet in portrait gets 2 columns, a tablet in landscape or a phone in portrait gets
        // 3, and a phone in landscape gets 5. Any orientation that is not portrait counts as
        // landscape.
        return when {
            isTablet && isPortrait -> {
                2
            }

            isTablet && !isPortrait || !isTablet && isPortrait -> {
                3
            }

            else -> {
                5
            }
        }
    }

    private fun onDismissClicked(view: View) {
        // Dismisses even after the state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun onShareClicked(view: View) {
        // Gathers the share text of the selected pages in list order, skips pages whose text is
        // null and joins the rest with newlines, so "a" and "b" become "a\nb". If no text remains,
        // it returns without sharing or closing.
        val selectedPages = pagesAdapter.getItems().filter { it.isSelected }
        val pagesShareText = selectedPages.mapNotNull {
            sharingManager.getPageShareText(
                it.pageId,
                it.pageAlias,
                it.sharingProperties,
                issuePagerConfiguration.issueId
            )
        }.reduceOrNull { acc, s -> "$acc\n$s" } ?: return

        launchShareIntent(pagesShareText)
    }

    private fun launchShareIntent(shareText: String) {
        try {
            val intent = ShareIntents.createShareIntent(
                shareText,
                requireActivity()
            )
            // A result for this request code later dismisses the dialog in onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_SHARE)
        } catch (e: Exception) {
            logger.error { "No activity to handle the share intent" }
        }
    }

}
