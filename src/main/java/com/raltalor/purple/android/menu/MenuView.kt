/*
 * Controls showing, hiding, dismissing, refreshing and checking the menu's visibility.
 */
package com.raltalor.purple.android.menu

public interface MenuView {

    public fun show()

    public fun isVisible(): Boolean

    public fun dismiss()

    public fun hide()

    public fun refresh()
}
