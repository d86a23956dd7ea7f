package app.network.http

import android.net.TrafficStats
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * A SocketFactory that tags sockets for traffic statistics.
 * 
 * This factory delegates to an underlying SocketFactory and tags all created
 * sockets with `TrafficStats.setThreadStatsTag` and `TrafficStats.tagSocket`.
 */
class TaggingSocketFactory(
    private val delegate: SocketFactory = SocketFactory.getDefault(),
) : SocketFactory() {

    override fun createSocket(): Socket = 
        delegate.createSocket().tagSocket()

    override fun createSocket(host: String, port: Int): Socket = 
        delegate.createSocket(host, port).tagSocket()

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket = delegate.createSocket(host, port, localHost, localPort).tagSocket()

    override fun createSocket(host: InetAddress, port: Int): Socket = 
        delegate.createSocket(host, port).tagSocket()

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket = delegate.createSocket(address, port, localAddress, localPort).tagSocket()

    /**
     * Every socket from the delegate passes through here, so all five overloads get the same tag
     * before being returned.
     */
    private fun Socket.tagSocket(): Socket {
        // Tag the thread for traffic stats
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG)
        // The socket must be tagged after the thread tag is set, because it takes the thread's
        // current tag.
        TrafficStats.tagSocket(this)
        return this
    }

    companion object {
        private const val THREAD_STATS_TAG = 10
    }
}
