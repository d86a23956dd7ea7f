package app.locale

/**
 * Exposes the device id through getDeviceId, plus a suspending init step.
 */
interface DeviceIdManager {

    fun getDeviceId(): String

    /**
     * Suspending, so callable only from a coroutine or another suspend function.
     */
    suspend fun init()

}
