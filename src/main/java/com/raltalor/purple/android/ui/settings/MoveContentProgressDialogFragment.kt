/*
 * Shows a non-cancelable progress dialog while content moves from one storage to another, and
 * closes it once the move ends or fails. newInstance packs both storages into the arguments,
 * onCreate reads them back, and onCreateDialog builds the view whose bar and label are kept in
 * fields. onStart subscribes to the view model's move state in the lifecycle scope and turns each
 * progress step into a percentage and a label. onStop cancels that subscription, but the move
 * itself belongs to the view model, so stopping only stops observing it.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.storytelling.GenericViewModelFactory
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import com.raltalor.purple.android.ui.settings.MoveContentProgressDialogViewModel.MoveState
import mu.KLogging
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MoveContentProgressDialogFragment : ComponentInjectedFragment() {

    @Inject
    lateinit var viewModelFactory: GenericViewModelFactory<MoveContentProgressDialogViewModel>

    /**
     * Lazy so the injected factory is first read in onStart. The provider hands back the same view
     * model for this fragment as long as it stays alive.
     */
    private val viewModel: MoveContentProgressDialogViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MoveContentProgressDialogViewModel::class.java)
    }

    /**
     * Null until onCreateDialog runs, and stays null if the layout lacks the id.
     */
    var progressText: TextView? = null
        private set

    var progressBar: ProgressBar? = null
        private set

    private lateinit var fromStorage: Storage
    private lateinit var toStorage: Storage

    private var moveJob: Job? = null

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Blocks dismissal by the back button or by touching outside, so the dialog closes only
        // through the dismiss() calls in onStart.
        isCancelable = false

        // Throws if the fragment was not built with newInstance, because both storages are
        // required.
        fromStorage = requireNotNull(requireArguments().getParcelable(EXTRA_FROM))
        toStorage = requireNotNull(requireArguments().getParcelable(EXTRA_TO))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(ContextThemeWrapper(context, R.style.DialogTheme))
                .inflate(R.layout.dialog_move_content_progress, null, false)

        progressBar = view.findViewById<ProgressBar>(R.id.move_content_progress_bar)?.apply {
            // Matches the 0..100 percentage computed in onStart.
            max = 100
        }
        progressText = view.findViewById(R.id.move_content_progress_text)

        return AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(R.string.move_content_progress_title)
            .setView(view)
            .setCancelable(false)
            .create()
    }

    override fun onStart() {
        super.onStart()

        // Each start launches a new collection, but the view model starts the move only once. Its
        // state flow gives the latest value at once, so a restarted dialog resumes at the current
        // step.
        moveJob = viewModel
            .moveContent(fromStorage, toStorage)
            .onEach {
                when (it) {
                    MoveState.Idle -> Unit
                    is MoveState.Progress -> {
                        logger.debug { "Progress: $it" }
                        it.moveOperation.let { moveOperation ->
                            val current = moveOperation.current
                            val total = moveOperation.total
                            progressBar?.apply {
                                isIndeterminate = false
                                // Scales the step count to the 0..100 range set on the bar, e.g. 3
                                // of 12 gives 3 * 100 / 12 = 25. Multiplying before dividing keeps
                                // integer division from rounding small fractions to 0. With no
                                // packages the bar shows full instead of dividing by zero.
                                progress = if (total > 0) current * 100 / total else 100
                            }
                            progressText?.apply {
                                // Hidden until the first real progress step arrives.
                                visibility = View.VISIBLE
                                text = getString(R.string.move_content_progress_text, current, total)
                            }
                        }
                    }
                    MoveState.Completed -> {
                        logger.debug {
                            "Move complete"
                        }
                        // The view model also emits Completed after a failed move, so this closes
                        // the dialog in both cases.
                        dismiss()
                    }
                }
            }
            .catch { error ->
                logger.error(error) {
                    "Error: ${error.message}"
                }
                // Catches only errors thrown upstream of this operator. Dismissing here keeps the
                // non-cancelable dialog from staying open.
                dismiss()
            }
            .launchIn(lifecycleScope)
    }

    override fun onStop() {
        // Stops observing only; the move keeps running in the view model's scope.
        moveJob?.cancel()
        moveJob = null
        super.onStop()
    }

    companion object : KLogging() {

        val TAG = MoveContentProgressDialogFragment::class.java.simpleName

        private const val EXTRA_FROM = "from"
        private const val EXTRA_TO = "to"

        fun newInstance(
            fromPath: Storage,
            toPath: Storage
        ) = MoveContentProgressDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FROM, fromPath)
                putParcelable(EXTRA_TO, toPath)
            }
        }

    }

}
