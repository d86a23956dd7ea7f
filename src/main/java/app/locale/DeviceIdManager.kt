package app.locale

/**
 * Exposes a device tag through getTag, plus a suspending init step.
 */
interface DeviceIdManager {

    fun getTag(): String

    /**
     * Suspending, so callable only from a coroutine or another suspend function.
     */
    suspend fun init()

}
