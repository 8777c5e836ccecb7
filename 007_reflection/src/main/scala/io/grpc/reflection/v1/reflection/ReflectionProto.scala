/*
 * Ties all the message companions to one file descriptor. javaDescriptor comes from the Java
 * ServerReflectionProto. scalaDescriptor is rebuilt from it, with no dependencies, by serialising
 * the Java descriptor proto and parsing it as ScalaPB's FileDescriptorProto. Each companion looks
 * itself up in both descriptors by position, so the order of messagesCompanions must match the
 * file's message order.
 */
package io.grpc.reflection.v1.reflection

/**
 * The v1 reflection schema. Its descriptor is the one grpc-services compiles from the same
 * `grpc/reflection/v1/reflection.proto`; the messages keep that file's order.
 */
object ReflectionProto extends _root_.scalapb.GeneratedFileObject {
  lazy val dependencies: Seq[_root_.scalapb.GeneratedFileObject] = Seq.empty
  lazy val messagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[
    _ <: _root_.scalapb.GeneratedMessage]] = Seq(
    io.grpc.reflection.v1.reflection.ServerReflectionRequest,
    io.grpc.reflection.v1.reflection.ExtensionRequest,
    io.grpc.reflection.v1.reflection.ServerReflectionResponse,
    io.grpc.reflection.v1.reflection.FileDescriptorResponse,
    io.grpc.reflection.v1.reflection.ExtensionNumberResponse,
    io.grpc.reflection.v1.reflection.ListServiceResponse,
    io.grpc.reflection.v1.reflection.ServiceResponse,
    io.grpc.reflection.v1.reflection.ErrorResponse
  )
  lazy val javaDescriptor: com.google.protobuf.Descriptors.FileDescriptor =
    io.grpc.reflection.v1.ServerReflectionProto.getDescriptor
  lazy val scalaDescriptor: _root_.scalapb.descriptors.FileDescriptor = {
    // Converting through a byte array turns the Java descriptor proto into ScalaPB's own
    // FileDescriptorProto type. That type is what buildFrom needs.
    val scalaProto = com.google.protobuf.descriptor.FileDescriptorProto.parseFrom(javaDescriptor.toProto.toByteArray)
    _root_.scalapb.descriptors.FileDescriptor.buildFrom(scalaProto, dependencies.map(_.scalaDescriptor))
  }
  def descriptor: com.google.protobuf.Descriptors.FileDescriptor = javaDescriptor
}
