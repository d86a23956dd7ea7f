/*
 * Adds a User-Agent header to each request, built once in create from the app name, the version
 * and the platform's http.agent property.
 */
package app.network.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that adds a custom User-Agent header.
 */
class UserAgentInterceptor private constructor(private val userAgent: String) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // header() replaces any User-Agent the request already carries.
        val requestWithUserAgent = original.newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(requestWithUserAgent)
    }
    
    companion object {
        @JvmStatic
        fun create(appName: String, version: String): UserAgentInterceptor {
            val platformUserAgent = System.getProperty("http.agent")
            // For example, "app" and "2.1" give "app/2.1 " followed by the platform agent.
            return UserAgentInterceptor("$appName/$version $platformUserAgent")
        }
    }
}
