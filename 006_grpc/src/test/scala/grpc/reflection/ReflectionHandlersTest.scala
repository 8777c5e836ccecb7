/*
 * Checks the reflection endpoint of ReflectionServerExample from two clients, the Pekko gRPC
 * v1alpha client and a grpc-java stub for the v1 proto, and expects the same service list from
 * both. A third test calls each service handler directly with empty name lists and checks the 404,
 * 415 and UNIMPLEMENTED answers.
 */
package grpc.reflection

import io.grpc.stub.StreamObserver
import org.apache.pekko.actor.ActorSystem
import org.apache.pekko.grpc.GrpcClientSettings
import org.apache.pekko.http.scaladsl.Http
import org.apache.pekko.http.scaladsl.model._
import org.apache.pekko.stream.scaladsl.{ Sink, Source }
import org.scalatest.BeforeAndAfterAll
import org.scalatest.funsuite.AnyFunSuite

import scala.concurrent.duration._
import scala.concurrent.{ Await, Future, Promise }

class ReflectionHandlersTest extends AnyFunSuite with BeforeAndAfterAll {
  implicit val system: ActorSystem = ReflectionServerExample.system()
  /**
   * Lazy, so the server binds when the first test needs the port; it stays bound until the system
   * terminates.
   */
  private lazy val port =
    Await.result(Http().newServerAt("127.0.0.1", 0).bind(ReflectionServerExample.handler), 10.seconds).localAddress.getPort

  override def afterAll(): Unit = Await.result(system.terminate(), 10.seconds)

  private def await[T](f: Future[T]): T = Await.result(f, 10.seconds)

  test("v1alpha list_services through ServerReflectionClient") {
    val client = v1alpha.reflection.ServerReflectionClient(
      GrpcClientSettings.connectToServiceAt("127.0.0.1", port).withTls(false))
    val request = v1alpha.reflection.ServerReflectionRequest(
      messageRequest = v1alpha.reflection.ServerReflectionRequest.MessageRequest.ListServices("*"))
    val reply = await(client.serverReflectionInfo(Source.single(request)).runWith(Sink.head))
    assert(reply.getListServicesResponse.service.map(_.name) == ReflectionServerExample.services)
    await(client.close())
  }

  test("v1 list_services answers a grpc-java client of the v1 reflection.proto") {
    val channel = io.grpc.ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build()
    // Completed by the first response; trySuccess and tryFailure keep later events from throwing
    // on a promise that is already completed.
    val reply = Promise[io.grpc.reflection.v1.ServerReflectionResponse]()
    val requests = io.grpc.reflection.v1.ServerReflectionGrpc.newStub(channel).serverReflectionInfo(
      new StreamObserver[io.grpc.reflection.v1.ServerReflectionResponse] {
        def onNext(value: io.grpc.reflection.v1.ServerReflectionResponse): Unit = reply.trySuccess(value)
        def onError(t: Throwable): Unit = reply.tryFailure(t)
        def onCompleted(): Unit = ()
      })
    requests.onNext(io.grpc.reflection.v1.ServerReflectionRequest.newBuilder().setHost("h").setListServices("*").build())
    // Ending the request stream lets the server finish its side after the single answer.
    requests.onCompleted()
    val response = await(reply.future)
    channel.shutdownNow()
    assert(response.getValidHost == "h")
    assert(response.getOriginalRequest.getListServices == "*")
    // The Java list of ServiceResponse is turned into a Scala sequence so the names can be
    // compared in order.
    assert(response.getListServicesResponse.getServiceList.toArray.toSeq
      .map(_.asInstanceOf[io.grpc.reflection.v1.ServiceResponse].getName) == ReflectionServerExample.services)
  }

  test("both handlers: unknown path 404, wrong content type 415, unknown method UNIMPLEMENTED") {
    val grpc = ContentType(MediaType.applicationBinary("grpc", MediaType.NotCompressible))
    // Each handler is built alone, without concatOrNotFound, so its own rejection of foreign paths
    // is what gets checked.
    val handlers = Seq(
      v1alpha.reflection.ServerReflection.name ->
        v1alpha.reflection.ServerReflectionHandler(org.apache.pekko.grpc.internal.ServerReflectionImpl(Nil, Nil)),
      io.grpc.reflection.v1.reflection.ServerReflection.name ->
        io.grpc.reflection.v1.reflection.ServerReflectionHandler(ReflectionServerExample.v1Service(Nil)))
    for ((name, handler) <- handlers) {
      def post(path: String, contentType: ContentType) =
        // An empty body is enough, since only the status and headers are checked.
        await(handler(HttpRequest(HttpMethods.POST, Uri(path), entity = HttpEntity(contentType, Array.emptyByteArray))))
      assert(post(s"/other/ServerReflectionInfo", grpc).status == StatusCodes.NotFound, name)
      assert(post(s"/$name/ServerReflectionInfo", ContentTypes.`application/json`).status == StatusCodes.UnsupportedMediaType, name)
      val unknown = post(s"/$name/Nope", grpc)
      // 12 is the gRPC status code UNIMPLEMENTED, sent in a grpc-status header.
      assert(unknown.headers.find(_.is("grpc-status")).map(_.value).contains("12"), name)
    }
  }
}
