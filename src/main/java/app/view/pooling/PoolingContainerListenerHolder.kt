package app.view.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * One holder per view, installed lazily as a view tag and reused on later lookups.
 */
internal class PoolingContainerListenerHolder {
    private val listeners = ArrayList<PoolingContainerListener>()

    // notifies the listeners from the last one to the first one
    public fun onRelease() {
        // An empty list gives -1 and returns at once; otherwise index 2, 1, 0 are called in that
        // order.
        var size = listeners.size - 1
        if (size < 0) {
            return
        }
        while (true) {
            listeners.get(size).onRelease()
            if (size == 0) {
                return
            }
            size--
        }
    }
}
