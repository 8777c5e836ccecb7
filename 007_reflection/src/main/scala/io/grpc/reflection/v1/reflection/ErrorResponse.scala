/*
 * Holds the reflection error reply as a protobuf message: an int32 code in field 1, a string
 * message in field 2, and any unrecognised fields kept as read. The case class sizes and writes
 * itself and skips fields left at 0 or empty, so they cost no bytes. The companion parses the wire
 * form tag by tag, and both sides map to and from ScalaPB descriptor values.
 */
package io.grpc.reflection.v1.reflection

/** The error code and error message sent by the server when an error occurs.
  *
  * @param errorCode
  *   This field uses the error codes defined in grpc::StatusCode.
  */
@SerialVersionUID(0L)
final case class ErrorResponse(
    errorCode: _root_.scala.Int = 0,
    errorMessage: _root_.scala.Predef.String = "",
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ErrorResponse] {
    /**
     * Lazy, so it is computed once, and it must count exactly what writeTo emits. Example: code 12
     * with an empty message takes 2 bytes, one for the tag and one for the varint, while a
     * negative code takes 10 bytes for its value.
     */
    override lazy val serializedSize: _root_.scala.Int = {
      var __size = 0
      if (errorCode != 0) __size += _root_.com.google.protobuf.CodedOutputStream.computeInt32Size(1, errorCode)
      if (!errorMessage.isEmpty) __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(2, errorMessage)
      __size + unknownFields.serializedSize
    }
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      if (errorCode != 0) _output__.writeInt32(1, errorCode)
      if (!errorMessage.isEmpty) _output__.writeString(2, errorMessage)
      unknownFields.writeTo(_output__)
    }
    /**
     * Default values come back as null, meaning not set, and any number other than 1 or 2 throws
     * MatchError.
     */
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        case 1 => if (errorCode != 0) errorCode else null
        case 2 => if (errorMessage != "") errorMessage else null
      }
    }
    /**
     * Unlike getFieldByNumber, this returns defaults as values, for example PInt(0), and the
     * require rejects a descriptor from another message.
     */
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        case 1 => _root_.scalapb.descriptors.PInt(errorCode)
        case 2 => _root_.scalapb.descriptors.PString(errorMessage)
      }
    }
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.ErrorResponse.type = io.grpc.reflection.v1.reflection.ErrorResponse
}

object ErrorResponse extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ErrorResponse] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ErrorResponse] = this
  /**
   * Reads tags until readTag gives 0 at the end of input. Tag 8 is field 1 as a varint and tag 18
   * is field 2 as length-delimited. A repeated field keeps its last value, and invalid UTF-8 in
   * the message throws.
   */
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.ErrorResponse = {
    var __errorCode: _root_.scala.Int = 0
    var __errorMessage: _root_.scala.Predef.String = ""
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      _input__.readTag() match {
        case 0 => _done__ = true
        case 8 => __errorCode = _input__.readInt32()
        case 18 => __errorMessage = _input__.readStringRequireUtf8()
        case tag =>
          // The builder is made only when an unknown tag appears, so messages without unknown tags
          // share the empty set.
          if (_unknownFields__ == null) _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.ErrorResponse(
        errorCode = __errorCode,
        errorMessage = __errorMessage,
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.ErrorResponse] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      // Absent fields fall back to 0 and an empty string, the same defaults as parseFrom.
      io.grpc.reflection.v1.reflection.ErrorResponse(
        errorCode = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Int]).getOrElse(0),
        errorMessage = __fieldsMap.get(scalaDescriptor.findFieldByNumber(2).get).map(_.as[_root_.scala.Predef.String]).getOrElse("")
      )
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * Index 7 in ReflectionProto's message list; javaDescriptor and scalaDescriptor must use the
   * same index.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(7)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(7)
  /**
   * This message has no message or enum fields, so both lookups throw for every number.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = throw new MatchError(__number)
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.ErrorResponse()
}
