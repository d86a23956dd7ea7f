package com.raltalor.purple.android.ui.about

import androidx.recyclerview.widget.DiffUtil.ItemCallback
import de.psdev.licensesdialog.model.Notice

/**
 * Shared item callback for the notices list.
 */
object NoticeDiffCallback {
    private val diffCallback: ItemCallback<Notice> = object : ItemCallback<Notice>() {
        override fun areContentsTheSame(
            oldItem: Notice,
            newItem: Notice,
        ): Boolean {
            return oldItem.copyright == newItem.copyright &&
                oldItem.url == newItem.url &&
                oldItem.license.name == newItem.license.name
        }

        // Items are identified by name, matching how the fragment de-duplicates notices.
        override fun areItemsTheSame(
            oldItem: Notice,
            newItem: Notice,
        ): Boolean {
            return oldItem.name == newItem.name
        }
    }

    fun getDiffCallback(): ItemCallback<Notice> {
        return diffCallback
    }
}
