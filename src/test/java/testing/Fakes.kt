/*
 * fake makes a JDK proxy of an interface that answers toString, hashCode and equals itself and
 * hands every other call, by method name, to a lambda; serverConfiguration builds a configuration
 * on it that points at one base URL. awaitOnMain runs suspending code on a worker thread while the
 * caller drives the Robolectric main looper.
 */
package testing

import java.lang.reflect.Proxy

/** An interface instance whose members answer through [answer] (by JVM method name). */
inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "toString" -> T::class.java.simpleName
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> answer(method.name, args ?: emptyArray())
        }
    } as T

/**
 * Runs [block] off the main thread while this (main) thread lets the main looper run, as the
 * app's suspending calls finish on it; gives the result or throws what [block] threw.
 */
fun <T> awaitOnMain(block: suspend () -> T): T {
    val future = java.util.concurrent.CompletableFuture<T>()
    Thread { runCatching { kotlinx.coroutines.runBlocking { block() } }.fold(future::complete, future::completeExceptionally) }.start()
    // Idling the main looper every 5 ms runs the main-thread work that was posted, so a block that
    // waits on that work can finish.
    while (!future.isDone) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // Rethrows the block's own exception rather than the ExecutionException that get wraps it in.
    return try { future.get() } catch (e: java.util.concurrent.ExecutionException) { throw e.cause!! }
}

/** The kiosk's configuration as a build for the stand-in catalog server at [baseUrl] gives it. */
fun serverConfiguration(baseUrl: String): configuration.KioskConfigurationManager = fake { name, _ ->
    when (name) {
        "getServerUrl", "getBaseUrl" -> baseUrl
        "getAppId", "getKioskId" -> "kiosk"
        "getAppVersion" -> "1.0"
        "getApiKey" -> "key"
        "getReleaseMode" -> com.raltalor.purple.android.config.ReleaseMode.values().first()
        "isContentResetEnabled" -> false
        else -> null
    }
}
