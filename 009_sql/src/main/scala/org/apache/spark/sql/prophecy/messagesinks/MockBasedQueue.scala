/*
 * Used in test mode: setup registers this queue with the actor through Initialize, and each
 * offered message is printed and echoed back to its sender instead of being sent anywhere.
 */
package org.apache.spark.sql.prophecy.messagesinks

import akka.actor.ActorRef
import com.typesafe.scalalogging.LazyLogging
import org.apache.spark.sql.prophecy.ProphecyEventActor.Initialize

class MockBasedQueue(actorRef: ActorRef, sessionId: String, url: String) extends Queue with LazyLogging {

  override def setup(): Unit = {
    logger.info("Initializing mock based queue for testing for sessionID {} and url {}", sessionId, url)
    actorRef ! Initialize(this)
    logger.info("Initialized actor for mock-based queue")
  }

  override def offer(sender: ActorRef, msg: String): Unit = {
    println(msg)
    sender ! msg
  }

  /**
   * Nothing to release, because no connection is opened.
   */
  override def close(): Unit = {}
}
