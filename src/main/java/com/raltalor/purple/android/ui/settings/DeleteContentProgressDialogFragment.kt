/*
 * Shows a dialog that cannot be cancelled while the view model deletes content from the storage
 * passed to newInstance, and closes it when deletion finishes or fails. newInstance puts the
 * Storage into the arguments, and onCreate reads it back. onCreateDialog inflates the view and
 * keeps the progress bar and status text. onStart then collects the view model's state flow in
 * lifecycleScope, turning each InProgress state into a percentage and a message, and onStop stops
 * that collection.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import com.raltalor.purple.android.ui.settings.DeleteContentProgressDialogViewModel.DeleteState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mu.KLogging
import com.raltalor.purple.android.R.id as IdRes
import com.raltalor.purple.android.R.layout as LayoutRes
import app.ResourceKeys
import theme.R.style as StyleRes
import app.storytelling.GenericViewModelFactory

/**
 * This dialog is displayed while deleting content.
 * It subscribes to the delete items flow on start and dismisses itself once the delete flow completes or fails.
 */
class DeleteContentProgressDialogFragment : ComponentInjectedFragment() {

    companion object : KLogging() {
        @JvmField
        val TAG: String = DeleteContentProgressDialogFragment::class.java.simpleName

        /**
         * Bundle key that newInstance writes the Storage under and onCreate reads it back from.
         */
        private const val ARG_FROM = "from"

        /**
         * This creates the dialog fragment for this type.
         *
         * @param fromPath From which storage should the items be removed.
         * @return The created dialog fragment.
         */
        fun newInstance(fromPath: Storage): DeleteContentProgressDialogFragment {
            // The storage travels in the arguments bundle, not a constructor, so it survives when
            // the system recreates the fragment.
            val fragment = DeleteContentProgressDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_FROM, fromPath)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must be set by inject before viewModel is first read, because the lazy delegate uses it.
     */
    @Inject
    lateinit var viewModelFactory: GenericViewModelFactory<DeleteContentProgressDialogViewModel>

    /**
     * Assigned in onCreateDialog and null before that or if the layout lacks the view, hence the
     * safe calls in onStart.
     */
    var progressBar: ProgressBar? = null
        private set

    var statusView: TextView? = null
        private set

    private lateinit var fromStorage: Storage

    /**
     * Handle to the collection started in onStart, cancelled and cleared in onStop.
     */
    private var deleteJob: Job? = null

    /**
     * ViewModelProvider hands back the same instance across configuration changes, so a restarted
     * fragment attaches to the deletion already running instead of starting a new one.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(DeleteContentProgressDialogViewModel::class.java)
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches cannot close the dialog; it only dismisses itself on
        // Complete or Error.
        isCancelable = false
        fromStorage = requireNotNull(requireArguments().getParcelable<Storage>(ARG_FROM))
    }

    override fun onStart() {
        super.onStart()
        // Calling deleteContent on every start reuses the running job, and the replayed last state
        // is delivered to this new collector straight away.
        deleteJob = viewModel.deleteContent(fromStorage)
            .onEach { state ->
                when (state) {
                    DeleteState.Idle -> {
                        // Do nothing.
                    }
                    is DeleteState.InProgress -> {
                        logger.debug { "Progress: $state" }
                        progressBar?.apply {
                            isIndeterminate = false
                            // Percentage against a max of 100: 3 of 8 deleted gives 300 / 8 = 37
                            // after integer division. A total of 0 shows 100 instead of dividing
                            // by zero.
                            progress = if (state.total > 0) state.deleted * 100 / state.total else 100
                        }
                        statusView?.apply {
                            text = getString(
                                ResourceKeys.deleteContentProgressMessage,
                                state.deleted,
                                state.total
                            )
                        }
                    }
                    DeleteState.Complete -> {
                        logger.debug { "Deletion complete" }
                        dismiss()
                    }
                    is DeleteState.Error -> {
                        // Errors from deletion arrive as an Error state, so the catch below only
                        // sees exceptions thrown while handling states.
                        logger.error(state.error) { "Error: ${state.error.message}" }
                        dismiss()
                    }
                }
            }
            .flowOn(Dispatchers.Main)
            .catch { e -> logger.error(e) { "Error: ${e.message}" } }
            .launchIn(lifecycleScope)
    }

    override fun onStop() {
        // This only stops listening. The deletion runs in the view model's scope and keeps going,
        // so the next onStart picks up its current state.
        deleteJob?.cancel()
        deleteJob = null
        super.onStop()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contextThemeWrapper = ContextThemeWrapper(context, StyleRes.AlertDialogTheme)
        val inflater: LayoutInflater = LayoutInflater.from(contextThemeWrapper)
        val view = inflater.inflate(LayoutRes.dialogDeleteContentProgress, null, false)
        // A max of 100 matches the percentage computed in onStart.
        progressBar = view.findViewById<ProgressBar>(IdRes.progressBar)?.apply {
            max = 100
        }
        statusView = view.findViewById<TextView>(IdRes.statusText)

        // setCancelable(false) here matches isCancelable = false set in onCreate.
        return AlertDialog.Builder(requireActivity(), StyleRes.AlertDialogTheme)
            .setTitle(ResourceKeys.deleteContentTitle)
            .setView(view)
            .setCancelable(false)
            .create()
    }
}
