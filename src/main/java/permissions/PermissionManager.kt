/*
 * Checks a permission against the application context, so the answer needs no activity.
 */
package permissions

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Tells whether the app holds a runtime permission.
 */
class PermissionManager(private val application: Application) {

    /**
     * Any answer other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
     */
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
}
