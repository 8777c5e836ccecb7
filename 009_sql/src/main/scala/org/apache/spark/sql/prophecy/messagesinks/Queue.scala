package org.apache.spark.sql.prophecy.messagesinks

import java.util.UUID

import akka.actor.ActorRef
import com.typesafe.scalalogging.LazyLogging
import org.apache.spark.sql.prophecy.ProphecyEventSendingListener.system
import org.apache.spark.sql.prophecy.ProphecyEventActor

trait Queue extends LazyLogging {
  def setup(): Unit

  def offer(sender: ActorRef, msg: String): Unit

  def close(): Unit
}

object Queue {
  def setup(url: String, sessionId: String): ActorRef = {
    val actor = system.actorOf(
      ProphecyEventActor.props(sessionId),
      s"${sessionId}-${UUID.randomUUID().toString}"
    )
    implicit val ec = system.dispatcher

    // Any url containing TestUrl selects the mock queue.
    val queue = if (url.contains(ProphecyEventActor.TestUrl)) {
      new MockBasedQueue(actor, sessionId, url)
    } else {
      new WebSocketBasedQueue(actor, sessionId, url)
    }

    // For the websocket queue this blocks for up to two minutes before the actor is returned. If
    // setup fails, the actor is stopped and the queue closed before the error is rethrown.
    try queue.setup()
    catch {
      case e: Throwable =>
        system.stop(actor)
        queue.close()
        throw e
    }
    actor
  }
}
