/*
 * Inflates the content loader layout: a FrameLayout root that holds a container for the error view
 * and a progress group. The progress container and its ProgressBar are kept together in the nested
 * Progress holder.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.raltalor.purple.android.R

/**
 * View binding of res/layout/fragment.xml (the content loader).
 */
class FragmentBinding private constructor(
    val root: FrameLayout,
    val containerStorytellingError: FrameLayout,
    val progress: Progress,
) {
    class Progress(val containerProgress: View, val progressView: ProgressBar)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBinding {
            // The view is inflated unattached, added to parent only on request, and then cast to
            // FrameLayout for the id lookups.
            val view = inflater.inflate(R.layout.fragment, parent, false)
            if (attachToParent) parent?.addView(view)
            val root = view as FrameLayout
            return FragmentBinding(
                root,
                root.findViewById(R.id.container_storytelling_error),
                Progress(root.findViewById(R.id.container_progress), root.findViewById(R.id.progress_view)),
            )
        }
    }
}
