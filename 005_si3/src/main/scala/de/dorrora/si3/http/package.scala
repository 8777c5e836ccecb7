/*
 * Loopback addresses for IPv4 and IPv6, plus a fallback text for unknown hosts.
 */
package de.dorrora.si3

import java.net.InetAddress

package object http {
    val ipv4LocalHost: InetAddress = InetAddress.getByName("127.0.0.1")

    val ipv6LocalHost: InetAddress = InetAddress.getByName("::1")

    val unknownHostAddress = "unknown"

}
