/*
 * Holds an app info view and the three child views that the screen fills in; bind finds them by id
 * in a view that is already inflated and inflates nothing itself.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.R

/**
 * View binding of res/layout/app_info.xml.
 */
class AppInfoBinding private constructor(
    val root: View,
    val versionInfo: TextView,
    val copyright: TextView,
    val noticesList: RecyclerView,
) {
    companion object {
        fun bind(view: View): AppInfoBinding =
            AppInfoBinding(view, view.findViewById(R.id.versionInfo), view.findViewById(R.id.copyright), view.findViewById(R.id.noticesList))
    }
}
