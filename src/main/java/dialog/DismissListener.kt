/*
 * Single-method callback notified when something is dismissed.
 */
package dialog

interface DismissListener {
    fun onDismiss()
}
