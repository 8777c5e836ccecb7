/*
 * Factory contract that either builds a RemoteReplicationSourceApi for a protocol, host and port,
 * or starts remote replication directly, completing later with the started replications.
 */
package de.dorrora.si3.server.api

import scala.concurrent.Future

object RemoteReplicationSource {
    trait Factory {
        def create(protocol: String, host: String, port: Int): RemoteReplicationSourceApi
        
        def startRemoteRepl(pattern: String, clientProtocol: String, clientHost: String, clientPort: Int, watch: Boolean, sourceHost: String, sourcePort: Int): Future[List[ReplicationStarted]]
    }
}
