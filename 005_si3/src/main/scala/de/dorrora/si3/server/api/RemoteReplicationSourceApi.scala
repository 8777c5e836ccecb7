/*
 * Single asynchronous call that starts replications matching a pattern, with a watch flag.
 */
package de.dorrora.si3.server.api

import scala.concurrent.Future

trait RemoteReplicationSourceApi {
    def startRemoteRepl(pattern: String, clientProtocol: String, clientHost: String, clientPort: Int, watch: Boolean, sourceHost: String, sourcePort: Int): Future[List[ReplicationStarted]]
}
