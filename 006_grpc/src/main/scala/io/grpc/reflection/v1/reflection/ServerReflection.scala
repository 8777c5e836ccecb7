/*
 * Declares a bidirectional streaming reflection service as a Pekko gRPC trait that maps a source
 * of requests to a source of responses. The companion ties the service's full name to its Java
 * file descriptor.
 */
package io.grpc.reflection.v1.reflection

import org.apache.pekko.grpc.PekkoGrpcGenerated

/**
 * The reflection service is structured as a bidirectional stream.
 */
@PekkoGrpcGenerated
trait ServerReflection {

  def serverReflectionInfo(
      in: org.apache.pekko.stream.scaladsl.Source[ServerReflectionRequest, org.apache.pekko.NotUsed])
      : org.apache.pekko.stream.scaladsl.Source[ServerReflectionResponse, org.apache.pekko.NotUsed]
}

@PekkoGrpcGenerated
object ServerReflection extends org.apache.pekko.grpc.ServiceDescription {
  val name = "grpc.reflection.v1.ServerReflection"
  val descriptor: com.google.protobuf.Descriptors.FileDescriptor = ReflectionProto.javaDescriptor

  object Serializers {
    import org.apache.pekko.grpc.scaladsl.ScalapbProtobufSerializer

    /**
     * Each serializer wraps a message companion so Pekko gRPC can turn that message into protobuf
     * bytes and back on the wire.
     */
    val ServerReflectionRequestSerializer = new ScalapbProtobufSerializer(ServerReflectionRequest)
    val ServerReflectionResponseSerializer = new ScalapbProtobufSerializer(ServerReflectionResponse)
  }
}
