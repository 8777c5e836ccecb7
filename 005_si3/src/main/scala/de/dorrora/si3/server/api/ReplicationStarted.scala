package de.dorrora.si3.server.api

/** One replication that the remote side started. */
case class ReplicationStarted(id: String, protocol: String, host: String, port: Int)
