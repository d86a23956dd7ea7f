package app.view.pooling

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.customview.poolingcontainer.R

/**
 * Marks this view as a pooling container or removes that mark. The flag is stored as a view tag.
 */
public fun View.setPoolingContainer(value: Boolean): Unit = setTag(isPoolingContainerTagKey, value)

/**
 * Notifies the pooling container listeners of the receiver view and of all its descendants
 * that they are released.
 *
 * Prefer [ViewGroup.releaseGroupChildren] if the receiver itself should not be released.
 */
public fun View.releaseViewTree() {
    // allViews yields the receiver first and then every descendant, so each view in the tree gets
    // a holder, created here if absent, and is notified once.
    allViews.forEach { view ->
        view.getOrCreateListenerHolder().onRelease()
    }
}

/**
 * Notifies the pooling container listeners of the children of the receiver [ViewGroup] and of
 * all their descendants that they are released.
 *
 * The [ViewGroup] itself is not released.
 */
public fun ViewGroup.releaseGroupChildren() {
    // Each child is released together with all of its descendants.
    children.forEach { view ->
        view.releaseViewTree()
    }
}

/**
 * Fetches the existing [PoolingContainerListenerHolder] from the receiver [View] `setTag`
 * or creates and installs a new one.
 */
private fun View.getOrCreateListenerHolder(): PoolingContainerListenerHolder =
    getTag(listenerHolderTagKey) as PoolingContainerListenerHolder?
        ?: PoolingContainerListenerHolder().also { setTag(listenerHolderTagKey, it) }

/**
 * Both flags live in view tags, so the tag ids must stay distinct from any other tag key used on
 * these views.
 */
private val listenerHolderTagKey = R.id.pooling_container_listener_holder_tag

private val isPoolingContainerTagKey = R.id.is_pooling_container_tag
