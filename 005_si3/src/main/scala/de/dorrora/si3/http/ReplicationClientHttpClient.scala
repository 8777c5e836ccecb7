/*
 * Sends a JSON POST to a remote node's /api/replication/client endpoint asking it to start
 * replication from a given source node, and decodes the reply as a list of ReplicationStarted. The
 * client class holds a base URI and TLS context fixed at construction. Factory builds such clients
 * for a protocol, host and port, and its own startRemoteRepl builds the URI and context on every
 * call. Both paths use a pool with retries switched off, decode only a 200 reply, and pass any
 * other reply's body text to fail inside the returned Future. Factory.connectionContext chooses
 * how TLS engines are made according to conf.verifyClientCert.
 */
package de.dorrora.si3.http

import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.http.scaladsl.marshallers.sprayjson.SprayJsonSupport._
import org.apache.pekko.http.scaladsl.model.HttpMethods.POST
import org.apache.pekko.http.scaladsl.model.{HttpEntity, HttpRequest, IllegalUriException, Uri}
import org.apache.pekko.http.scaladsl.settings.ConnectionPoolSettings
import org.apache.pekko.http.scaladsl.unmarshalling.Unmarshal
import org.apache.pekko.http.scaladsl.{ConnectionContext, Http, HttpExt, HttpsConnectionContext}
import org.apache.pekko.stream.Materializer
import de.dorrora.si3.common.{Execs, fail}
import de.dorrora.si3.server.api.{RemoteReplicationSource, RemoteReplicationSourceApi, ReplicationStarted}

import javax.net.ssl.SSLContext
import scala.concurrent.Future
import scala.concurrent.duration.FiniteDuration

class ReplicationClientHttpClient(
    http: HttpExt,
    uri: String,
    timeout: FiniteDuration,
    connectionContext: HttpsConnectionContext
)(implicit
    mat: Materializer,
    system: ActorSystem
) extends RemoteReplicationSourceApi {

  import spray.json.DefaultJsonProtocol._
  import spray.json._

  implicit val replStartedFormat: RootJsonFormat[ReplicationStarted] = jsonFormat4(ReplicationStarted)

  /**
   * Request body: id carries the replication pattern, while host and port name the source node,
   * not the node that receives the request.
   */
  case class StartRepl(id: String, protocol: String, host: String, port: Int, watch: Boolean)

  implicit val startReplFormat: RootJsonFormat[StartRepl] = jsonFormat5(StartRepl)

  override def startRemoteRepl(
      pattern: String,
      clientProtocol: String,
      clientHost: String,
      clientPort: Int,
      watch: Boolean,
      sourceHost: String,
      sourcePort: Int
  ): Future[List[ReplicationStarted]] = {
    // With zero retries the pool makes a single attempt, so a failed POST is never resent by the
    // pool itself.
    val poolSettings = ConnectionPoolSettings(system).withMaxRetries(0)
    val payload = StartRepl(pattern, clientProtocol, sourceHost, sourcePort, watch)
    http
      .singleRequest(
        HttpRequest(
          method = POST,
          uri = Uri(s"$uri/api/replication/client"),
          entity = HttpEntity(org.apache.pekko.http.scaladsl.model.ContentTypes.`application/json`, payload.toJson.compactPrint)
        ),
        connectionContext = connectionContext,
        settings = poolSettings
      )
      .flatMap(r =>
        if (r.status.intValue() == 200) {
          // Only status exactly 200 reaches this branch; a 201 or 204 is read as text and reported
          // as a failure. The unmarshaller, executor and materializer are passed explicitly.
          Unmarshal(r.entity).to[List[ReplicationStarted]](sprayJsonUnmarshaller(listFormat(replStartedFormat)), Execs.syncEc, mat)
        } else
          r.entity.toStrict(timeout).map(m => new String(m.data.toArray))(Execs.syncEc).map(s => fail(s"Failed to start remote repl as $uri for $pattern: '$s'"))(Execs.syncEc)
      )(Execs.syncEc)
  }
}

object ReplicationClientHttpClient {

  class Factory(sslContext: SSLContext)(implicit
      system: ActorSystem,
      mat: Materializer,
      conf: HttpConfig
  ) extends RemoteReplicationSource.Factory {

    import spray.json.DefaultJsonProtocol._
    import spray.json._

    override def create(protocol: String, host: String, port: Int): RemoteReplicationSourceApi = {
      val ctx = connectionContext(host, port)
      new ReplicationClientHttpClient(Http(system), s"$protocol://$host:$port", conf.clientTimeout, ctx)
    }

    implicit val replStartedFormat: RootJsonFormat[ReplicationStarted] = jsonFormat4(ReplicationStarted)

    case class StartRepl(id: String, protocol: String, host: String, port: Int, watch: Boolean)

    implicit val startReplFormat: RootJsonFormat[StartRepl] = jsonFormat5(StartRepl)

    override def startRemoteRepl(
        pattern: String,
        clientProtocol: String,
        clientHost: String,
        clientPort: Int,
        watch: Boolean,
        sourceHost: String,
        sourcePort: Int
    ): Future[List[ReplicationStarted]] = {
      // Here the request goes to the client address given in the arguments, not to a base URI
      // fixed by create.
      val uri = s"$clientProtocol://$clientHost:$clientPort"
      val http = Http(system)
      val ctx = connectionContext(clientHost, clientPort)
      val poolSettings = ConnectionPoolSettings(system).withMaxRetries(0)
      val payload = StartRepl(pattern, clientProtocol, sourceHost, sourcePort, watch)

      val completeUri = s"$uri/api/replication/client"
      try {
        // A malformed address makes Uri parsing or verifyUri throw IllegalUriException before any
        // request is sent.
        HttpRequest.verifyUri(Uri(completeUri))
        val request = HttpRequest(
          method = POST,
          uri = Uri(completeUri),
          entity = HttpEntity(org.apache.pekko.http.scaladsl.model.ContentTypes.`application/json`, payload.toJson.compactPrint)
        )
        http
          .singleRequest(
            request,
            connectionContext = ctx,
            settings = poolSettings
          )
          .flatMap(r =>
            if (r.status.intValue() == 200) {
              Unmarshal(r.entity).to[List[ReplicationStarted]](sprayJsonUnmarshaller(listFormat(replStartedFormat)), Execs.syncEc, mat)
            } else
              r.entity
                .toStrict(conf.clientTimeout)
                .map(m => new String(m.data.toArray))(Execs.syncEc)
                .map(s => fail(s"Failed to start remote repl as $uri for $pattern: '$s'"))(Execs.syncEc)
          )(Execs.syncEc)
      } catch {
        // Only IllegalUriException becomes a failed Future; any other exception thrown while
        // building the request escapes the method directly.
        case iu: IllegalUriException => Future.failed(iu)
      }
    }

    // Without client certificate verification, a client-mode engine from the SSL context is created for each peer host
    def connectionContext(host: String, port: Int): HttpsConnectionContext =
      if (!conf.verifyClientCert) {
        ConnectionContext.httpsClient { (peerHost, peerPort) =>
          val engine = sslContext.createSSLEngine(peerHost, peerPort)
          // Client mode makes this side start the handshake, as an outgoing connection requires.
          engine.setUseClientMode(true)
          val params = engine.getSSLParameters
          // The "HTTPS" identification algorithm makes the engine check that the server
          // certificate matches peerHost.
          params.setEndpointIdentificationAlgorithm("HTTPS")
          engine.setSSLParameters(params)
          engine
        }
      } else
        // Otherwise the SSL context's default client engine setup is used, with no engine
        // customised here.
        ConnectionContext.httpsClient(sslContext)

  }

}
