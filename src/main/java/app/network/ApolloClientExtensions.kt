/*
 * Connects Apollo to OkHttp in two ways: one helper points both the HTTP and WebSocket engines of
 * an Apollo client builder at one OkHttpClient, and the other copies Apollo header pairs into an
 * OkHttp Headers object.
 */
package app.network

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.network.http.DefaultHttpEngine
import com.apollographql.apollo3.network.ws.DefaultWebSocketEngine
import okhttp3.Headers
import okhttp3.OkHttpClient

/**
 * apply returns the same builder, so further builder calls can chain after this one.
 */
fun ApolloClient.Builder.useOkHttpEngines(okHttpClient: OkHttpClient) = apply {
    httpEngine(DefaultHttpEngine(okHttpClient))
    webSocketEngine(DefaultWebSocketEngine(okHttpClient))
}

fun List<HttpHeader>.toOkHttpHeaders(): Headers {
    return with(Headers.Builder()) {
        // add appends, so repeated header names are all kept in list order. An empty list gives
        // empty Headers.
        forEach { header -> add(header.name, header.value) }
        build()
    }
}
