/*
 * Defines the protobuf message for a repeated list of ServiceResponse sub-messages under field 1,
 * along with unrecognised fields. Each element is written as a length-delimited nested message.
 * Its length prefix comes from the element's own serializedSize, so that value must match what the
 * element's writeTo produces. The companion parses elements with LiteParser, and through
 * messageCompanionForFieldNumber it reports ServiceResponse as the companion for field 1. It finds
 * its schema in ReflectionProto at index 5.
 */
package io.grpc.reflection.v1.reflection

/** A list of ServiceResponse sent by the server answering list_services request.
  *
  * @param service
  *   The information of each service may be expanded in the future, so we use
  *   ServiceResponse message to encapsulate it.
  */
@SerialVersionUID(0L)
final case class ListServiceResponse(
    service: _root_.scala.Seq[io.grpc.reflection.v1.reflection.ServiceResponse] = _root_.scala.Seq.empty,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ListServiceResponse] {
    override lazy val serializedSize: _root_.scala.Int =
      // Each element costs 1 tag byte, plus the varint of its body size, plus the body. For
      // example, a ServiceResponse named "a.B" has a 5-byte body, so it costs 1 + 1 + 5 = 7 bytes.
      service.map(s => 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(s.serializedSize) + s.serializedSize).sum + unknownFields.serializedSize
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      service.foreach { __v =>
        // Field 1 with wire type 2 produces tag byte 10, which is the same tag that parseFrom
        // matches.
        _output__.writeTag(1, 2)
        // The length prefix has to come before the body, and it must equal the number of bytes
        // that the next call writes.
        _output__.writeUInt32NoTag(__v.serializedSize)
        __v.writeTo(_output__)
      }
      unknownFields.writeTo(_output__)
    }
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        case 1 => service
      }
    }
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        // Each element is converted to a PMessage, and the results are wrapped in order in a
        // PRepeated.
        case 1 => _root_.scalapb.descriptors.PRepeated(service.iterator.map(_.toPMessage).toVector)
      }
    }
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.ListServiceResponse.type = io.grpc.reflection.v1.reflection.ListServiceResponse
}

object ListServiceResponse extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ListServiceResponse] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ListServiceResponse] = this
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.ListServiceResponse = {
    val __service = new _root_.scala.collection.immutable.VectorBuilder[io.grpc.reflection.v1.reflection.ServiceResponse]
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      _input__.readTag() match {
        case 0 => _done__ = true
        // Reads a varint length, then parses one ServiceResponse from exactly that many bytes.
        // Each tag-10 field adds one element.
        case 10 => __service += _root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.ServiceResponse](_input__)
        case tag =>
          if (_unknownFields__ == null) _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.ListServiceResponse(
        service = __service.result(),
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.ListServiceResponse] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      io.grpc.reflection.v1.reflection.ListServiceResponse(
        service = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Seq[io.grpc.reflection.v1.reflection.ServiceResponse]]).getOrElse(_root_.scala.Seq.empty)
      )
    case _ => throw new RuntimeException("Expected PMessage")
  }
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(5)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(5)
  /**
   * Field 1 is the only field with a message type. Any other number throws MatchError.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = {
    (__number: @_root_.scala.unchecked) match {
      case 1 => io.grpc.reflection.v1.reflection.ServiceResponse
    }
  }
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.ListServiceResponse()
}
