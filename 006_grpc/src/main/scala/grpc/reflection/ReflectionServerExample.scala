/*
 * Serves gRPC server reflection in both its v1alpha and v1 forms from one HTTP/2 cleartext
 * endpoint. Pekko gRPC's ServerReflectionImpl answers v1alpha, and a small stream that only
 * answers list_services handles v1. The handler tries them in that order and answers 404 when
 * neither claims the path. main binds on a free port and prints the services that a v1alpha client
 * lists.
 */
package grpc.reflection

import com.typesafe.config.ConfigFactory
import io.grpc.Status
import io.grpc.reflection.{ v1 => r1 }
import org.apache.pekko.NotUsed
import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.grpc.GrpcClientSettings
import org.apache.pekko.grpc.internal.ServerReflectionImpl
import org.apache.pekko.grpc.scaladsl.ServiceHandler
import org.apache.pekko.http.scaladsl.Http
import org.apache.pekko.http.scaladsl.model.{ HttpRequest, HttpResponse }
import org.apache.pekko.stream.scaladsl.{ Sink, Source }

import scala.concurrent.duration._
import scala.concurrent.{ Await, Future }

/** Serves reflection v1alpha and v1 over HTTP/2 on 127.0.0.1 and lists the services through the v1alpha client. */
object ReflectionServerExample {
  /**
   * Both reflection versions must list the services in this order, v1alpha then v1, and the tests
   * compare against it.
   */
  val services: List[String] =
    List(v1alpha.reflection.ServerReflection.name, r1.reflection.ServerReflection.name)

  /** v1 service: answers list_services with `names`; any other request gets UNIMPLEMENTED. */
  def v1Service(names: Seq[String]): r1.reflection.ServerReflection =
    (in: Source[r1.reflection.ServerReflectionRequest, NotUsed]) =>
      // Sends one response per request, echoing the host and the original request, so the reply
      // stream lasts as long as the client's.
      in.map { req =>
        import r1.reflection.ServerReflectionResponse.MessageResponse
        val answer =
          if (req.messageRequest.isListServices)
            MessageResponse.ListServicesResponse(r1.reflection.ListServiceResponse(names.map(r1.reflection.ServiceResponse(_))))
          else MessageResponse.ErrorResponse(r1.reflection.ErrorResponse(Status.Code.UNIMPLEMENTED.value, "only list_services is answered"))
        r1.reflection.ServerReflectionResponse(validHost = req.host, originalRequest = Some(req), messageResponse = answer)
      }

  def handler(implicit system: ActorSystem): HttpRequest => Future[HttpResponse] =
    ServiceHandler.concatOrNotFound(
      v1alpha.reflection.ServerReflectionHandler.partial(
        ServerReflectionImpl(Seq(v1alpha.reflection.ServerReflection.descriptor, r1.reflection.ServerReflection.descriptor),
          // The implementation lists its own v1alpha service name before these.
          List(r1.reflection.ServerReflection.name))),
      r1.reflection.ServerReflectionHandler.partial(v1Service(services)))

  /**
   * HTTP/2 must be switched on in the server settings, since gRPC over plain TCP needs it.
   */
  def system(): ActorSystem =
    ActorSystem("reflection", ConfigFactory.parseString("pekko.http.server.preview.enable-http2 = on").withFallback(ConfigFactory.load()))

  def main(args: Array[String]): Unit = {
    implicit val sys: ActorSystem = system()
    try {
      val binding = Await.result(Http().newServerAt("127.0.0.1", 0).bind(handler), 10.seconds)
      // TLS is off to match the plaintext binding above.
      val client = v1alpha.reflection.ServerReflectionClient(
        GrpcClientSettings.connectToServiceAt("127.0.0.1", binding.localAddress.getPort).withTls(false))
      val request = v1alpha.reflection.ServerReflectionRequest(
        messageRequest = v1alpha.reflection.ServerReflectionRequest.MessageRequest.ListServices("*"))
      // Sends one request and waits only for the first reply.
      val reply = Await.result(client.serverReflectionInfo(Source.single(request)).runWith(Sink.head), 10.seconds)
      reply.getListServicesResponse.service.foreach(s => println(s.name))
      Await.result(client.close(), 10.seconds)
    } finally Await.result(sys.terminate(), 10.seconds)
  }
}
