/*
 * Wraps another SocketFactory: every createSocket overload forwards its arguments unchanged to the
 * delegate and passes the returned socket through configureSocket. configureSocket sets a
 * TrafficStats tag on the calling thread, not on the socket, before handing the same socket back.
 * The tag stays on that thread after the call returns.
 */
package com.fendario.android.vr.owner.system.network

import android.net.TrafficStats

import java.io.IOException
import java.net.InetAddress
import java.net.Socket

import javax.net.SocketFactory

/**
 * SocketFactory that delegates socket creation and tags the calling thread for TrafficStats
 */
class DelegatingSocketFactory
(
       private val delegate: javax.net.SocketFactory
) : javax.net.SocketFactory() {

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        return configureSocket(delegate.createSocket())
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return configureSocket(delegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return configureSocket(delegate.createSocket(host, port, localAddress, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return configureSocket(delegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return configureSocket(delegate.createSocket(host, port, localAddress, localPort))
    }

    // Returns the socket unchanged and alters only thread state, so any later socket work on this
    // thread also carries the tag.
    private fun configureSocket(socket: Socket): Socket {
        TrafficStats.setThreadStatsTag(SOCKET_TRAFFIC_STATS_TAG)
        return socket
    }

    companion object {
        /**
         * Fixed tag value shared by every socket this factory creates.
         */
        private val SOCKET_TRAFFIC_STATS_TAG = 1
    }
}
