package grpc.reflection.v1alpha.reflection

import scala.annotation.nowarn
import scala.concurrent.ExecutionContext
import scala.concurrent.Future
import org.apache.pekko
import pekko.actor.{ ActorSystem, ClassicActorSystemProvider }
import pekko.annotation.ApiMayChange
import pekko.grpc.{ PekkoGrpcGenerated, Trailers }
import pekko.grpc.internal.TelemetryExtension
import pekko.grpc.scaladsl.GrpcExceptionHandler
import pekko.grpc.scaladsl.GrpcMarshalling
import pekko.http.scaladsl.model._
import pekko.stream.Materializer
import pekko.stream.SystemMaterializer

/**
 * Server reflection is defined at https://github.com/grpc/grpc/blob/master/src/proto/grpc/reflection/v1alpha/reflection.proto.
 * It provides information about publicly-accessible gRPC services on a server, and assists clients at runtime
 * to construct RPC requests and responses without precompiled service information.
 * It is used by gRPC CLI, which can be used to introspect server protos and send/receive;
 * test RPCs.
 */
@ApiMayChange
@PekkoGrpcGenerated
object ServerReflectionHandler {

  /**
   * Completed futures created once and reused for every rejected request.
   */
  private val notFound = Future.successful(HttpResponse(StatusCodes.NotFound))
  private val unsupportedMediaType = Future.successful(HttpResponse(StatusCodes.UnsupportedMediaType))

  /** Scala API: Handler for a single service
   */
  @nowarn("msg=never used")
  def apply(implementation: grpc.reflection.v1alpha.reflection.ServerReflection)(implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    // The catch-all makes the handler total, so any unmatched path gets 404.
    partial(implementation, ServerReflection.name).orElse { case _ => notFound }

  /** Scala API: Handler for a single service
   */
  @nowarn("msg=never used")
  def apply(implementation: grpc.reflection.v1alpha.reflection.ServerReflection, eHandler: ActorSystem => PartialFunction[Throwable, Trailers])(implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    partial(implementation, ServerReflection.name, eHandler).orElse { case _ => notFound }

  /** Scala API: Handler for multiple services
   */
  @nowarn("msg=never used")
  def apply(implementation: grpc.reflection.v1alpha.reflection.ServerReflection, prefix: String)(implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    // The given prefix replaces the service name as the first path segment.
    partial(implementation, prefix).orElse { case _ => notFound }

  /** Scala API: Handler for multiple services
   */
  @nowarn("msg=never used")
  def apply(implementation: grpc.reflection.v1alpha.reflection.ServerReflection, prefix: String, eHandler: ActorSystem => PartialFunction[Throwable, Trailers])(implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    partial(implementation, prefix, eHandler).orElse { case _ => notFound }

  /** Scala API: Handler for multiple services - can be composed:
   * `ServerReflectionHandler.partial(sys)(service1.partial orElse service2.partial orElse ServerReflectionHandler.partial(sys))`
   */
  def partial(
    implementation: grpc.reflection.v1alpha.reflection.ServerReflection,
    prefix: String = ServerReflection.name,
    eHandler: ActorSystem => PartialFunction[Throwable, Trailers] = sys => GrpcExceptionHandler.defaultMapper(sys)
  )(implicit system: ClassicActorSystemProvider): PartialFunction[HttpRequest, Future[HttpResponse]] = {
    implicit val mat: Materializer = SystemMaterializer(system).materializer
    implicit val ec: ExecutionContext = mat.executionContext
    val spi = TelemetryExtension(system).spi

    def handle(request: HttpRequest, method: String): Future[HttpResponse] =
      // Gives None when the request's content type is not a supported gRPC encoding, which becomes
      // 415.
      GrpcMarshalling.negotiated(request, (reader, writer) => {
        val responseFuture: Future[HttpResponse] = method match {
          case "ServerReflectionInfo" =>
            GrpcMarshalling.unmarshalStream(request.entity)(ServerReflection.Serializers.ServerReflectionRequestSerializer, mat, reader)
              .map(implementation.serverReflectionInfo(_))(ec)
              .map(source => GrpcMarshalling.marshalStream(source, eHandler)(ServerReflection.Serializers.ServerReflectionResponseSerializer, writer, system))(ec)

          // An unknown method under a matching prefix is still answered as a gRPC error through
          // recoverWith below, not as 404.
          case _ => Future.failed(new NotImplementedError(s"Not implemented: $method"))
        }
        // Maps any failure before the response exists, including NotImplementedError, through
        // eHandler into a gRPC error encoded with the negotiated writer.
        responseFuture.recoverWith(GrpcExceptionHandler.from(eHandler(system.classicSystem))(system, writer))(ec)
      }).getOrElse(unsupportedMediaType)

    Function.unlift {
      (requestContext: HttpRequest) =>
        requestContext.uri.path match {
          // Only an exact two-segment path "/prefix/method" matches; a trailing slash or extra
          // segment yields None and the request falls to the next handler.
          case Uri.Path.Slash(Uri.Path.Segment(`prefix`, Uri.Path.Slash(Uri.Path.Segment(method, Uri.Path.Empty)))) =>
            // The handler receives the request returned by the telemetry hook, not the original
            // one.
            Some(handle(spi.onRequest(prefix, method, requestContext), method))
          case _ => None
        }
    }
  }
}
