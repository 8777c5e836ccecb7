/*
 * Sends text messages to a websocket at the url with the session id appended as a path segment.
 * setup runs a stream that feeds a buffered queue through the websocket client, with replies
 * routed to the actor, and it sends Initialize only after the upgrade succeeds. offer enqueues
 * without waiting and only logs the outcome, while close completes the queue.
 */
package org.apache.spark.sql.prophecy.messagesinks

import akka.Done
import akka.actor.ActorRef
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{StatusCodes, Uri}
import akka.http.scaladsl.model.ws.{Message, TextMessage, WebSocketRequest}
import akka.stream.{Materializer, OverflowStrategy, QueueOfferResult}
import akka.stream.scaladsl.{Keep, Sink, Source, SourceQueueWithComplete}
import com.typesafe.scalalogging.LazyLogging
import org.apache.spark.sql.prophecy.ProphecyEventActor.Initialize
import org.apache.spark.sql.prophecy.ProphecyEventSendingListener.system

import scala.concurrent.duration.DurationInt
import scala.concurrent.{Await, ExecutionContext}
import scala.util.{Failure, Success}

class WebSocketBasedQueue(actor: ActorRef, sessionId: String, url: String)(implicit ec: ExecutionContext)
  extends Queue with LazyLogging {
  /**
   * This is null until setup runs the stream, so offer needs setup to run first; close allows for
   * null.
   */
  var sinkQueue: SourceQueueWithComplete[Message] = _

  override def setup(): Unit = {
    val urlWithSession = url + "/" + sessionId
    // Buffers up to 1024 messages, and when the buffer is full an offer's future stays pending
    // rather than dropping the message.
    val source = Source.queue[Message](1024, OverflowStrategy.backpressure)
    implicit val ec = system.dispatcher
    // Each frame received from the server goes to the actor, and Done is sent to it when the
    // stream completes.
    val sink: Sink[Message, Any] = Sink.actorRef(actor, Done)

    logger.info("Connecting to websocket at url {}", urlWithSession)

    // Keep.both and then Keep.left retain the queue and the upgrade-response future, and discard
    // the sink's value.
    val (queue, upgradeResp) =
      source
        .viaMat(Http(system).webSocketClientFlow(WebSocketRequest(Uri(urlWithSession))))(Keep.both)
        .toMat(sink)(Keep.left)
        .run()(Materializer.matFromSystem(system))

    sinkQueue = queue
    // Block until the websocket upgrade has completed
    val upgrade = Await.result(upgradeResp, 2.minute)
    // A timeout, a failure or an answer other than the upgrade throws, and the actor is never
    // initialized.
    if (upgrade.response.status != StatusCodes.SwitchingProtocols)
      throw new RuntimeException(s"WebSocket upgrade failed for $urlWithSession: ${upgrade.response.status}")
    actor ! Initialize(this)
    println("WebSocket upgrade successful: " + upgrade)
    logger.info("Websocket upgrade successful: {}", upgrade)
  }

  override def offer(sender: ActorRef, msg: String): Unit = {
    // The callback runs on the constructor's ec, and offer returns at once, so failures are only
    // logged and never reach the sender.
    sinkQueue.offer(TextMessage(msg)) onComplete {
      case Failure(exception) => logger.error("Error when sending message to websocket queue", exception)
      case Success(value) => value match {
        case QueueOfferResult.Dropped => logger.error("Message dropped from websocket queue")
        case QueueOfferResult.Failure(cause) => logger.error("Error when sending message to queue", cause)
        case QueueOfferResult.QueueClosed => logger.error("Websocket queue closed")
        case QueueOfferResult.Enqueued => logger.info("Enqueued message in websocket queue {}", msg)
      }
    }
  }

  override def close(): Unit = {
    // sinkQueue is still unset when setup failed before the stream ran.
    Option(sinkQueue).foreach(_.complete())
  }
}
