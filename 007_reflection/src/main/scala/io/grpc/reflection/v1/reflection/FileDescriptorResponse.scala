/*
 * Defines the protobuf message for a repeated bytes field, each element being one serialized
 * FileDescriptorProto, along with unrecognised fields. Elements are sized, written and parsed in
 * list order under field 1, and none is skipped. The companion builds instances either from wire
 * input through parseFrom or from a PMessage through messageReads. It finds its schema in
 * ReflectionProto at index 3.
 */
package io.grpc.reflection.v1.reflection

/** Serialized FileDescriptorProto messages sent by the server answering
  * a file_by_filename, file_containing_symbol, or file_containing_extension
  * request.
  */
@SerialVersionUID(0L)
final case class FileDescriptorResponse(
    fileDescriptorProto: _root_.scala.Seq[_root_.com.google.protobuf.ByteString] = _root_.scala.Seq.empty,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[FileDescriptorResponse] {
    override lazy val serializedSize: _root_.scala.Int =
      // Each element costs a tag byte, a varint length and its bytes. For example, a 300-byte
      // element costs 1 + 2 + 300 = 303 bytes. An empty ByteString still costs 2 bytes, because
      // repeated elements are never dropped.
      fileDescriptorProto.map(_root_.com.google.protobuf.CodedOutputStream.computeBytesSize(1, _)).sum + unknownFields.serializedSize
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      // Writes the elements one by one in order. The reader appends them in the same order, so the
      // list survives a round trip unchanged.
      fileDescriptorProto.foreach(_output__.writeBytes(1, _))
      unknownFields.writeTo(_output__)
    }
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        // Returns the Seq itself, which may be empty, and never null, unlike the scalar accessors.
        case 1 => fileDescriptorProto
      }
    }
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        // Each element is wrapped as a PByteString inside a PRepeated, in order.
        case 1 => _root_.scalapb.descriptors.PRepeated(fileDescriptorProto.iterator.map(_root_.scalapb.descriptors.PByteString(_)).toVector)
      }
    }
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.FileDescriptorResponse.type = io.grpc.reflection.v1.reflection.FileDescriptorResponse
}

object FileDescriptorResponse extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.FileDescriptorResponse] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.FileDescriptorResponse] = this
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.FileDescriptorResponse = {
    // Collects the elements in the order they arrive.
    val __fileDescriptorProto = new _root_.scala.collection.immutable.VectorBuilder[_root_.com.google.protobuf.ByteString]
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      _input__.readTag() match {
        case 0 => _done__ = true
        // Each occurrence of tag 10 appends one element instead of overwriting, so several fields
        // with the same number build the list.
        case 10 => __fileDescriptorProto += _input__.readBytes()
        case tag =>
          if (_unknownFields__ == null) _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.FileDescriptorResponse(
        fileDescriptorProto = __fileDescriptorProto.result(),
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.FileDescriptorResponse] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      io.grpc.reflection.v1.reflection.FileDescriptorResponse(
        fileDescriptorProto = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Seq[_root_.com.google.protobuf.ByteString]]).getOrElse(_root_.scala.Seq.empty)
      )
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * Index 3 must match the message order in ReflectionProto.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(3)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(3)
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = throw new MatchError(__number)
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.FileDescriptorResponse()
}
