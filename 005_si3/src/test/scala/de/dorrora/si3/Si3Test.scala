/*
 * Tests the si3 pieces against each other: the replication client talking to the HTTPS endpoint
 * from ReplicationClientExample, MyPrioMailbox ordering, FilesCountTracker counting and
 * ConfigDetails JSON. The prio-mailbox entry points actors at MyPrioMailbox, and afterAll closes
 * the HTTP connection pools before terminating the system.
 */
package de.dorrora.si3

import com.typesafe.config.ConfigFactory
import de.dorrora.si3.common.FilesCountTrackerIO
import de.dorrora.si3.connector.s3.S3Restore._
import de.dorrora.si3.dedup.ConfigDetails
import de.dorrora.si3.http.{ HttpConfig, ReplicationClientExample, ReplicationClientHttpClient }
import de.dorrora.si3.server.api.ReplicationStarted
import org.apache.pekko.actor.{ Actor, ActorSystem, PoisonPill, Props }
import org.apache.pekko.http.scaladsl.model.IllegalUriException
import org.scalatest.BeforeAndAfterAll
import org.scalatest.funsuite.AnyFunSuite
import spray.json._

import java.util.concurrent.{ ConcurrentLinkedQueue, CountDownLatch }
import scala.concurrent.duration._
import scala.concurrent.{ Await, Future, Promise }
import scala.jdk.CollectionConverters._

class Si3Test extends AnyFunSuite with BeforeAndAfterAll {
  implicit val system: ActorSystem = ActorSystem("si3-test", ConfigFactory.parseString(
    """prio-mailbox.mailbox-type = "de.dorrora.si3.connector.s3.MyPrioMailbox"""").withFallback(ConfigFactory.load()))
  private val ssl = ReplicationClientExample.selfSignedSslContext()
  /**
   * Lazy, so the endpoint binds on first use and every test shares it.
   */
  private lazy val port = await(ReplicationClientExample.serve(ssl)).localAddress.getPort

  override def afterAll(): Unit = {
    await(org.apache.pekko.http.scaladsl.Http().shutdownAllConnectionPools())
    await(system.terminate())
  }

  private def await[T](f: Future[T]): T = Await.result(f, 20.seconds)
  private def factory(verify: Boolean) = new ReplicationClientHttpClient.Factory(ssl)(system, implicitly, HttpConfig(10.seconds, verify))

  test("startRemoteRepl over HTTPS through the Factory and through create, with both connection contexts") {
    val expected = List(ReplicationStarted("p/*", "https", "src", 7000))
    assert(await(factory(verify = false).startRemoteRepl("p/*", "https", "127.0.0.1", port, watch = false, "src", 7000)) == expected)
    assert(await(factory(verify = true).create("https", "127.0.0.1", port)
      .startRemoteRepl("p/*", "https", "ignored", 1, watch = true, "src", 7000)) == expected)
  }

  test("a non-200 reply fails with its body; a malformed host gives a failed Future") {
    // An empty pattern makes the endpoint answer 400, and the client is expected to fail with a
    // message that quotes the body.
    val rejected = intercept[RuntimeException](await(factory(verify = false).startRemoteRepl("", "https", "127.0.0.1", port, watch = false, "src", 7000)))
    assert(rejected.getMessage.contains("'no pattern'"))
    // A host with a space is an invalid URI, and the error comes back as a failed Future rather
    // than as a throw.
    val bad = factory(verify = false).startRemoteRepl("p", "https", "bad host", port, watch = false, "src", 7000)
    intercept[IllegalUriException](await(bad))
  }

  test("MyPrioMailbox hands restore messages first and PoisonPill last") {
    val seen = new ConcurrentLinkedQueue[Any]()
    val gate = new CountDownLatch(1)
    val stopped = Promise[Unit]()
    val actor = system.actorOf(Props(new Actor {
      def receive: Receive = {
        case "block" => gate.await()
        case m => seen.add(m)
      }
      override def postStop(): Unit = stopped.success(())
    }).withMailbox("prio-mailbox"))
    actor ! "block"
    // Gives the actor time to take block and wait on the gate, so the messages sent next pile up
    // in the mailbox and get ordered by priority.
    Thread.sleep(200)
    Seq("a", PoisonPill, SkipS3Restore("k1"), "b", ReadS3Restore("k2"), RewindS3Restore("k3")).foreach(actor ! _)
    gate.countDown()
    await(stopped.future)
    // PoisonPill stops the actor after a and b, so it never reaches receive; the three restore
    // messages keep their send order.
    assert(seen.asScala.toList == List(SkipS3Restore("k1"), ReadS3Restore("k2"), RewindS3Restore("k3"), "a", "b"))
  }

  test("FilesCountTracker counts plus, minus and reset on the single executor") {
    object Trackers extends FilesCountTrackerIO
    val t = Trackers.PagesCountTracker
    (1 to 100).onThreads(_ => t.plus(3))
    t.minus(50)
    // Submitting an empty task and waiting for it drains the single executor, so all queued plus
    // and minus calls have run: 100 times 3, minus 50, gives 250.
    Trackers.exec.submit((() => ()): Runnable).get()
    assert(t.getCount == 250 && Trackers.ObjectsCountTracker.getCount == 0)
    t.resetTracker()
    assert(t.getCount == 0)
  }

  test("ConfigDetails JSON and getSafeValue") {
    val details = ConfigDetails("5", fromINIFile = true, "1")
    assert(details.toJson.compactPrint == """{"defaultValue":"1","fromINIFile":true,"setValue":"5"}""")
    assert(details.toJson.convertTo[ConfigDetails] == details)
    val config = ConfigFactory.parseString("a.n = 5\na.s = x\na.z = null")
    // A null value and a missing path both give an empty string.
    assert(List("a.n", "a.s", "a.z", "a.missing").map(ConfigDetails.getSafeValue(config, _)) == List("5", "x", "", ""))
  }

  private implicit class OnThreads(range: Range) {
    def onThreads(f: Int => Unit): Unit = range.map(i => new Thread(() => f(i))).map { t => t.start(); t }.foreach(_.join())
  }
}
