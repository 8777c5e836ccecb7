/*
 * Runs a self-contained HTTPS replication demo. It creates a self-signed certificate with keytool,
 * builds an SSLContext that both presents and trusts it, binds a small endpoint on a free local
 * port, and calls that endpoint through ReplicationClientHttpClient.Factory with the same context.
 * The endpoint echoes the request fields back as one ReplicationStarted, so client and server can
 * be checked against each other.
 */
package de.dorrora.si3.http

import de.dorrora.si3.server.api.ReplicationStarted
import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.http.scaladsl.marshallers.sprayjson.SprayJsonSupport._
import org.apache.pekko.http.scaladsl.model.StatusCodes
import org.apache.pekko.http.scaladsl.server.Directives._
import org.apache.pekko.http.scaladsl.{ ConnectionContext, Http }
import spray.json.DefaultJsonProtocol._
import spray.json._

import java.io.{ File, FileInputStream }
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.{ KeyManagerFactory, SSLContext, TrustManagerFactory }
import scala.concurrent.duration._
import scala.concurrent.{ Await, Future }

/** Starts an HTTPS replication endpoint on 127.0.0.1 and starts a replication through the Factory. */
object ReplicationClientExample {

  /** An SSL context for 127.0.0.1 with a self-signed certificate made by keytool, trusted by itself. */
  def selfSignedSslContext(): SSLContext = {
    val store = new File(Files.createTempDirectory("si3-tls").toFile, "localhost.p12")
    val keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath
    // Blocks until keytool exits, and inheritIO sends its output to this console. The IP SAN lets
    // a client that checks hostnames accept the certificate for 127.0.0.1.
    val rc = new ProcessBuilder(keytool, "-genkeypair", "-alias", "si3", "-keyalg", "RSA", "-keysize", "2048",
      "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
      "-keystore", store.getPath, "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor()
    require(rc == 0, s"keytool failed with $rc")
    val ks = KeyStore.getInstance("PKCS12")
    val in = new FileInputStream(store)
    try ks.load(in, "changeit".toCharArray) finally in.close()
    val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm)
    kmf.init(ks, "changeit".toCharArray)
    val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm)
    // The trust manager is built from the same store, so a client using this context accepts the
    // server's self-signed certificate without any other CA.
    tmf.init(ks)
    val ctx = SSLContext.getInstance("TLS")
    ctx.init(kmf.getKeyManagers, tmf.getTrustManagers, null)
    ctx
  }

  /**
   * Answers POST /api/replication/client with the one replication that the payload asks for; a
   * payload without a pattern gets 400.
   */
  def serve(ssl: SSLContext)(implicit system: ActorSystem): Future[Http.ServerBinding] = {
    implicit val startedFormat: RootJsonFormat[ReplicationStarted] = jsonFormat4(ReplicationStarted)
    val route = path("api" / "replication" / "client") {
      post {
        entity(as[JsObject]) { payload =>
          val fields = payload.fields
          // The pattern arrives as id. A missing, non-string or empty id gives 400 with the body
          // no pattern; otherwise id is echoed back with protocol, host and port from the payload.
          fields.get("id") match {
            case Some(JsString(id)) if id.nonEmpty =>
              complete(List(ReplicationStarted(id, fields("protocol").convertTo[String], fields("host").convertTo[String], fields("port").convertTo[Int])))
            case _ => complete(StatusCodes.BadRequest -> "no pattern")
          }
        }
      }
    }
    // Port 0 lets the OS choose a free port; callers read it from the binding's local address.
    Http().newServerAt("127.0.0.1", 0).enableHttps(ConnectionContext.httpsServer(ssl)).bind(route)
  }

  def main(args: Array[String]): Unit = {
    implicit val system: ActorSystem = ActorSystem("si3")
    implicit val conf: HttpConfig = HttpConfig(10.seconds, verifyClientCert = false)
    try {
      val ssl = selfSignedSslContext()
      val port = Await.result(serve(ssl), 10.seconds).localAddress.getPort
      val factory = new ReplicationClientHttpClient.Factory(ssl)
      val started = factory.startRemoteRepl("bucket/*", "https", "127.0.0.1", port, watch = true, "source-host", 8443)
      println(Await.result(started, 10.seconds))
    } finally Await.result(system.terminate(), 10.seconds)
  }
}
