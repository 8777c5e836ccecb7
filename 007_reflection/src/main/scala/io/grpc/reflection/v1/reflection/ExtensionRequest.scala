/*
 * Defines the protobuf message for a type name (field 1, string) and an extension number (field 2,
 * int32), along with any fields the parser did not recognise. Sizing and writing skip each field
 * that holds its default value, so a default instance encodes to only its unknown fields. The
 * companion builds instances in two ways: parseFrom reads wire tags, and messageReads reads a
 * descriptor-keyed PMessage. Both ways find their schema through ReflectionProto at index 1.
 */
package io.grpc.reflection.v1.reflection

/** The type name and extension number sent by the client when requesting
  * file_containing_extension.
  */
@SerialVersionUID(0L)
final case class ExtensionRequest(
    containingType: _root_.scala.Predef.String = "",
    extensionNumber: _root_.scala.Int = 0,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ExtensionRequest] {
    /**
     * Being lazy, this is computed once per immutable instance. It must agree byte for byte with
     * writeTo, which applies the same default-skipping tests. For example, containingType "a.B"
     * costs 1 tag byte, 1 length byte and 3 bytes of text, which is 5 bytes.
     */
    override lazy val serializedSize: _root_.scala.Int = {
      var __size = 0
      if (!containingType.isEmpty) __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(1, containingType)
      // A positive int32 such as 5 costs 1 tag byte plus 1 varint byte. A negative value is
      // sign-extended to a 10-byte varint, so it costs 11 bytes.
      if (extensionNumber != 0) __size += _root_.com.google.protobuf.CodedOutputStream.computeInt32Size(2, extensionNumber)
      __size + unknownFields.serializedSize
    }
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      if (!containingType.isEmpty) _output__.writeString(1, containingType)
      if (extensionNumber != 0) _output__.writeInt32(2, extensionNumber)
      unknownFields.writeTo(_output__)
    }
    /**
     * Returns null for a field at its default value, so callers cannot tell an explicit "" or 0
     * from an unset field. The unchecked match throws MatchError for any number other than 1 or 2.
     */
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        case 1 => if (containingType != "") containingType else null
        case 2 => if (extensionNumber != 0) extensionNumber else null
      }
    }
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      // Uses reference equality: the descriptor must come from this message's own schema,
      // otherwise require throws IllegalArgumentException.
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        // Unlike getFieldByNumber, this returns defaults as real values rather than null.
        case 1 => _root_.scalapb.descriptors.PString(containingType)
        case 2 => _root_.scalapb.descriptors.PInt(extensionNumber)
      }
    }
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.ExtensionRequest.type = io.grpc.reflection.v1.reflection.ExtensionRequest
}

object ExtensionRequest extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ExtensionRequest] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ExtensionRequest] = this
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.ExtensionRequest = {
    var __containingType: _root_.scala.Predef.String = ""
    var __extensionNumber: _root_.scala.Int = 0
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      // A tag is the field number shifted left by 3, ORed with the wire type. So 10 is field 1,
      // length-delimited, and 16 is field 2, varint. A tag of 0 means the end of input. If a field
      // appears twice, the later value overwrites the earlier one.
      _input__.readTag() match {
        case 0 => _done__ = true
        // Throws InvalidProtocolBufferException if the bytes are not valid UTF-8.
        case 10 => __containingType = _input__.readStringRequireUtf8()
        case 16 => __extensionNumber = _input__.readInt32()
        case tag =>
          // The builder is created only when the first unknown tag is seen. A message with no
          // unknown fields therefore gets the shared empty set.
          if (_unknownFields__ == null) _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.ExtensionRequest(
        containingType = __containingType,
        extensionNumber = __extensionNumber,
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.ExtensionRequest] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      // Rejects a map containing any field descriptor that belongs to another message type.
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      io.grpc.reflection.v1.reflection.ExtensionRequest(
        containingType = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Predef.String]).getOrElse(""),
        extensionNumber = __fieldsMap.get(scalaDescriptor.findFieldByNumber(2).get).map(_.as[_root_.scala.Int]).getOrElse(0)
      )
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * Index 1 must match this message's position in the file descriptor and in
   * ReflectionProto.messagesCompanions.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(1)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(1)
  /**
   * No field has a message type, so every number throws.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = throw new MatchError(__number)
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.ExtensionRequest()
}
