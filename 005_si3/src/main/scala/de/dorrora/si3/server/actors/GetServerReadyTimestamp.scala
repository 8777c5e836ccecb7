/*
 * Field-less message whose Message type parameter is Option[Long].
 */
package de.dorrora.si3.server.actors

case class GetServerReadyTimestamp() extends Message[Option[Long]]
