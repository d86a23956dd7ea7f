package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltalor.purple.android.R

/**
 * View binding of res/layout/notice_item.xml.
 */
class NoticeItemBinding private constructor(
    val root: View,
    val noticeName: TextView,
    val noticeCopyright: TextView,
    val noticeLink: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoticeItemBinding {
            val view = inflater.inflate(R.layout.notice_item, parent, attachToParent)
            return NoticeItemBinding(view, view.findViewById(R.id.noticeName), view.findViewById(R.id.noticeCopyright), view.findViewById(R.id.noticeLink))
        }
    }
}
