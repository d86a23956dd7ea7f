/*
 * Base for every menu row holder. Each holder gets a coroutine scope on the main dispatcher, and
 * both binding a new row and recycling cancel the work started for the previous row while keeping
 * the scope usable.
 */
package com.raltalor.purple.android.ui.menu

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

sealed class MenuItemHolder<AppMenuItem : MenuItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A SupervisorJob, so one failed child does not cancel its siblings or the scope.
     */
    private val job = SupervisorJob()

    val scope: CoroutineScope = createCoroutineScope(job, Dispatchers.Main)

    @CallSuper
    open fun bind(item: AppMenuItem) {
        // stop work started for the previously bound item, the scope stays usable
        job.cancelChildren()
    }

    fun cancelJob() {
        job.cancelChildren()
    }
}
