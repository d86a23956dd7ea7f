package com.raltalor.purple.android.ui.about

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.commons.utils.ActivityUtils
import databinding.NoticeItemBinding
import de.psdev.licensesdialog.model.Notice
import textutils.fromHtml

class NoticesAdapter(context: Context) : ListAdapter<Notice, NoticesAdapter.NoticeViewHolder>(NoticeDiffCallback.getDiffCallback()) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * While this is null, row taps do nothing, so taps made before setOnItemClickListener is
     * called are ignored.
     */
    private var onItemClickListener: ((Notice) -> Unit)? = null

    private fun onItemClick(notice: Notice, view: View) {
        onItemClickListener?.invoke(notice)
    }

    override fun onBindViewHolder(
        holder: NoticeViewHolder,
        position: Int,
    ) {
        val notice = getItem(position)
        holder.bind(notice)
        // The click listener is reassigned on every bind so that it captures the notice now at
        // this position rather than one from a recycled use.
        holder.itemView.setOnClickListener {
            onItemClick(notice, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NoticeViewHolder {
        return NoticeViewHolder.Factory.create(inflater, parent)
    }

    fun setOnItemClickListener(listener: (Notice) -> Unit) {
        onItemClickListener = listener
    }

    class NoticeViewHolder(private val binding: NoticeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once per holder because the flag stays on the reused view across binds.
            binding.noticeLink.paintFlags = binding.noticeLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        fun bind(notice: Notice) {
            val name = notice.name
            val copyright = notice.copyright
            val link = notice.url
            binding.noticeName.text = fromHtml(name)

            if (copyright.isNullOrBlank()) {
                binding.noticeCopyright.visibility = View.GONE
            } else {
                binding.noticeCopyright.text = fromHtml(copyright)
                // The visibility is set back explicitly because a recycled holder may still be
                // hidden from an earlier notice.
                binding.noticeCopyright.visibility = View.VISIBLE
            }

            binding.noticeLink.text = link
            binding.noticeLink.setOnClickListener {
                openLink(link, it)
            }
        }

        private fun openLink(
            link: String?,
            view: View,
        ) {
            // This cast requires the item view to be inflated with an Activity context.
            val activity = itemView.context as Activity
            ActivityUtils.openExternalUrl(activity, link)
        }

        companion object Factory {
            fun create(
                layoutInflater: LayoutInflater,
                parent: ViewGroup,
            ): NoticeViewHolder {
                val binding = NoticeItemBinding.inflate(layoutInflater, parent, false)
                return NoticeViewHolder(binding)
            }
        }
    }
}
