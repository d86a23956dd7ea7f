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
