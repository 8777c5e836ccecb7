/*
 * Serves the gRPC server reflection service over Pekko HTTP by wrapping a ServerReflection
 * implementation as a request handler. The apply overloads fill in the default prefix and
 * exception mapper, then delegate to handler, which gives a total function that answers unmatched
 * paths with 404. partial builds the same routing as a PartialFunction that is undefined for
 * unmatched paths, so it can be chained with other services. For a matched path, both paths report
 * the request to telemetry and negotiate the gRPC protocol variant. They then stream-decode
 * requests, call the implementation and stream-encode its responses, answering 415 when no variant
 * fits.
 */
package io.grpc.reflection.v1.reflection

import org.apache.pekko.actor.ClassicActorSystemProvider
import org.apache.pekko.annotation.ApiMayChange
import org.apache.pekko.grpc._
import org.apache.pekko.grpc.scaladsl.GrpcMarshalling
import org.apache.pekko.grpc.internal.TelemetryExtension
import org.apache.pekko.http.scaladsl.model._
import org.apache.pekko.stream.Materializer

import scala.concurrent.Future

@ApiMayChange
@PekkoGrpcGenerated
object ServerReflectionHandler {

  /**
   * Completed futures held once, so each miss returns the same instance instead of building a new
   * response.
   */
  private val notFound = Future.successful(HttpResponse(StatusCodes.NotFound))
  private val unsupportedMediaType =
    Future.successful(HttpResponse(StatusCodes.UnsupportedMediaType))

  def apply(implementation: ServerReflection)(
      implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    // The default prefix is the service name, so requests must arrive at
    // /<ServerReflection.name>/<method>.
    apply(implementation, ServerReflection.name)
  def apply(
      implementation: ServerReflection,
      eHandler: org.apache.pekko.actor.ActorSystem => PartialFunction[Throwable, Trailers])(
      implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    apply(implementation, ServerReflection.name, eHandler)
  def apply(implementation: ServerReflection, prefix: String)(
      implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] =
    apply(implementation, prefix, scaladsl.GrpcExceptionHandler.defaultMapper)
  def apply(
      implementation: ServerReflection,
      prefix: String,
      eHandler: org.apache.pekko.actor.ActorSystem => PartialFunction[Throwable, Trailers])(
      implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] = {
    handler(implementation, prefix, eHandler)
  }

  // Expects paths of the form /<prefix>/<method>; anything else yields null
  private def methodName(request: HttpRequest, prefix: String) = {
    request.uri.path match {
      // Matches exactly two segments. With prefix "a.B", /a.B/ServerReflectionInfo yields
      // "ServerReflectionInfo", while /a.B/M/ (trailing slash) or /a.B/M/N falls through to null.
      case Uri.Path.Slash(Uri.Path.Segment(`prefix`, Uri.Path.Slash(Uri.Path.Segment(method, Uri.Path.Empty)))) =>
        method
      case _ => null
    }
  }
  private def handler(
      implementation: ServerReflection,
      prefix: String,
      eHandler: org.apache.pekko.actor.ActorSystem => PartialFunction[Throwable, Trailers])(
      implicit system: ClassicActorSystemProvider): HttpRequest => Future[HttpResponse] = {
    // The system materializer runs the streams, and its execution context runs the Future maps and
    // recoverWith below.
    implicit val mat: Materializer = org.apache.pekko.stream.SystemMaterializer(system).materializer
    import mat.executionContext

    // Obtained once per handler. onRequest may hand back a different request, and its entity is
    // the one decoded afterwards.
    val spi = TelemetryExtension(system).spi
    request =>
      methodName(request, prefix) match {
        case null =>
          notFound
        case method =>
          val handleRequest = spi.onRequest(prefix, method, request)
          // Called by negotiated with the reader and writer matching the request's content type.
          val negotiatedF =
            (reader: GrpcProtocol.GrpcProtocolReader, writer: GrpcProtocol.GrpcProtocolWriter) =>
              method match {
                case "ServerReflectionInfo" =>
                  // Decodes the request stream, passes it to the implementation and encodes the
                  // response stream. A failed decode Future is turned into a gRPC error response
                  // by eHandler through the same writer.
                  GrpcMarshalling
                    .unmarshalStream(handleRequest.entity)(
                      ServerReflection.Serializers.ServerReflectionRequestSerializer,
                      mat,
                      reader)
                    .map(implementation.serverReflectionInfo)
                    .map(
                      e =>
                        GrpcMarshalling.marshalStream(e, eHandler)(
                          ServerReflection.Serializers.ServerReflectionResponseSerializer,
                          writer,
                          system))
                    .recoverWith(
                      scaladsl.GrpcExceptionHandler
                        .from(eHandler(system.classicSystem))(system, writer)
                    )
                case _ =>
                  // An unknown method under a valid prefix gets a gRPC error response built from
                  // NotImplementedError, not a 404.
                  scaladsl.GrpcExceptionHandler.from(eHandler(system.classicSystem))(system, writer)(
                    new NotImplementedError("Not implemented: " + method))

              }

          // negotiated yields None when the content type is not a supported gRPC variant, which
          // becomes 415.
          GrpcMarshalling
            .negotiated(handleRequest, negotiatedF)
            .getOrElse(unsupportedMediaType)
      }
  }

  /**
   * The materializer and telemetry SPI are built once per call, not per request.
   */
  def partial(
      implementation: ServerReflection,
      prefix: String = ServerReflection.name,
      eHandler: org.apache.pekko.actor.ActorSystem => PartialFunction[Throwable, Trailers] =
        scaladsl.GrpcExceptionHandler.defaultMapper)(
      implicit system: ClassicActorSystemProvider): PartialFunction[HttpRequest, Future[HttpResponse]] = {
    implicit val mat: Materializer = org.apache.pekko.stream.SystemMaterializer(system).materializer
    import mat.executionContext

    val spi = TelemetryExtension(system).spi
    // Returning None leaves the partial function undefined, so a chained orElse can take the
    // request.
    Function.unlift { (request: HttpRequest) =>
      methodName(request, prefix) match {
        case null =>
          None
        case method =>
          val handleRequest = spi.onRequest(prefix, method, request)
          val negotiatedF =
            (reader: GrpcProtocol.GrpcProtocolReader, writer: GrpcProtocol.GrpcProtocolWriter) =>
              method match {
                case "ServerReflectionInfo" =>
                  GrpcMarshalling
                    .unmarshalStream(handleRequest.entity)(
                      ServerReflection.Serializers.ServerReflectionRequestSerializer,
                      mat,
                      reader)
                    .map(implementation.serverReflectionInfo)
                    .map(
                      e =>
                        GrpcMarshalling.marshalStream(e, eHandler)(
                          ServerReflection.Serializers.ServerReflectionResponseSerializer,
                          writer,
                          system))
                    .recoverWith(
                      scaladsl.GrpcExceptionHandler
                        .from(eHandler(system.classicSystem))(system, writer))
                case _ =>
                  scaladsl.GrpcExceptionHandler.from(eHandler(system.classicSystem))(system, writer)(
                    new NotImplementedError("Not implemented: " + method))

              }
          // Wrapped in Some even for 415, so any matching path counts as handled, whatever its
          // content type.
          Some(
            GrpcMarshalling
              .negotiated(handleRequest, negotiatedF)
              .getOrElse(unsupportedMediaType))
      }
    }
  }

}
