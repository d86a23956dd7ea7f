/*
 * Binds the activity_main layout, whose root is a DrawerLayout. inflate inflates it without a
 * parent and passes it to bind, which looks up each child by id and wraps the status bar view in
 * ImmersiveController. root and drawer are the same DrawerLayout instance, and bind throws
 * ClassCastException when the view it gets is not a DrawerLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.ClickThroughToolbar

/**
 * View binding of res/layout/activity_main.xml.
 */
class ActivityBinding private constructor(
    val root: DrawerLayout,
    val drawer: DrawerLayout,
    val coordinatorLayout: FrameLayout,
    val layoutAppbar: AppBarLayout,
    val toolbar: ClickThroughToolbar,
    val appBarShadow: View,
    val immersiveController: ImmersiveController,
) {

    /**
     * The bar behind the status bar: hidden in immersive mode and under a click-through toolbar.
     */
    class ImmersiveController(private val view: View) {
        fun show() {
            view.visibility = View.VISIBLE
        }

        /**
         * Uses GONE rather than INVISIBLE, so the bar also gives up its space in the layout while
         * hidden.
         */
        fun hide() {
            view.visibility = View.GONE
        }
    }

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityBinding = bind(inflater.inflate(R.layout.activity_main, null, false))

        fun bind(view: View): ActivityBinding {
            val drawer = view as DrawerLayout
            return ActivityBinding(
                drawer,
                drawer,
                view.findViewById(R.id.coordinatorLayout),
                view.findViewById(R.id.layoutAppbar),
                view.findViewById(R.id.toolbar),
                view.findViewById(R.id.appBarShadow),
                ImmersiveController(view.findViewById(R.id.immersiveController)),
            )
        }
    }
}
