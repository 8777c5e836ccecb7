/*
 * Holds the reflection reply that lists extension numbers as a protobuf message: a base type name
 * in field 1, repeated int32 extension numbers in field 2, and any unrecognised fields. On write,
 * the numbers go out as one packed run whose length is computed first. On read, both packed runs
 * and single values are accepted and appended in order, so a list split across several records is
 * joined back together.
 */
package io.grpc.reflection.v1.reflection

/** A list of extension numbers sent by the server answering
  * all_extension_numbers_of_type request.
  *
  * @param baseTypeName
  *   Full name of the base type, including the package name.
  */
@SerialVersionUID(0L)
final case class ExtensionNumberResponse(
    baseTypeName: _root_.scala.Predef.String = "",
    extensionNumber: _root_.scala.Seq[_root_.scala.Int] = _root_.scala.Seq.empty,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ExtensionNumberResponse] {
    // extension_number is packed: one tag and length, then the varints.
    private lazy val extensionNumberSerializedSize: _root_.scala.Int =
      // Adds up each number's varint size. Example: for Seq(100, 200), 100 takes 1 byte and 200
      // takes 2, so the sum is 3. It is lazy because serializedSize and writeTo both need it.
      extensionNumber.map(_root_.com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag).sum
    override lazy val serializedSize: _root_.scala.Int = {
      var __size = 0
      if (!baseTypeName.isEmpty) __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(1, baseTypeName)
      // Counts the tag byte, the length varint and then the payload: Seq(100, 200) costs 1 + 1 + 3
      // = 5 bytes, and an empty list writes nothing at all.
      if (extensionNumber.nonEmpty) __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(extensionNumberSerializedSize) + extensionNumberSerializedSize
      __size + unknownFields.serializedSize
    }
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      if (!baseTypeName.isEmpty) _output__.writeString(1, baseTypeName)
      if (extensionNumber.nonEmpty) {
        // Field 2 with wire type 2, length-delimited. The length written next must equal the
        // payload that follows, or readers lose their place.
        _output__.writeTag(2, 2)
        _output__.writeUInt32NoTag(extensionNumberSerializedSize)
        extensionNumber.foreach(_output__.writeInt32NoTag)
      }
      unknownFields.writeTo(_output__)
    }
    /**
     * Field 2 returns the sequence even when it is empty, never null, while field 1 gives null for
     * the empty string.
     */
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        case 1 => if (baseTypeName != "") baseTypeName else null
        case 2 => extensionNumber
      }
    }
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        case 1 => _root_.scalapb.descriptors.PString(baseTypeName)
        case 2 => _root_.scalapb.descriptors.PRepeated(extensionNumber.iterator.map(_root_.scalapb.descriptors.PInt(_)).toVector)
      }
    }
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.ExtensionNumberResponse.type = io.grpc.reflection.v1.reflection.ExtensionNumberResponse
}

object ExtensionNumberResponse extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ExtensionNumberResponse] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ExtensionNumberResponse] = this
  /**
   * Tag 10 is field 1 as length-delimited, and the VectorBuilder collects numbers from every
   * occurrence of field 2.
   */
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.ExtensionNumberResponse = {
    var __baseTypeName: _root_.scala.Predef.String = ""
    val __extensionNumber = new _root_.scala.collection.immutable.VectorBuilder[_root_.scala.Int]
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      _input__.readTag() match {
        case 0 => _done__ = true
        case 10 => __baseTypeName = _input__.readStringRequireUtf8()
        // Tag 16 is one unpacked value, tag 18 a packed run; protobuf accepts both.
        case 16 => __extensionNumber += _input__.readInt32()
        case 18 =>
          // pushLimit caps reading at the run's length and returns the outer limit, which popLimit
          // restores so later fields are read normally.
          val oldLimit = _input__.pushLimit(_input__.readRawVarint32())
          // If a run's varints overrun its length, readInt32 fails rather than reading into the
          // next field.
          while (_input__.getBytesUntilLimit > 0) __extensionNumber += _input__.readInt32()
          _input__.popLimit(oldLimit)
        case tag =>
          if (_unknownFields__ == null) _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.ExtensionNumberResponse(
        baseTypeName = __baseTypeName,
        extensionNumber = __extensionNumber.result(),
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.ExtensionNumberResponse] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      // Absent fields fall back to an empty name and an empty sequence, the same defaults as
      // parseFrom.
      io.grpc.reflection.v1.reflection.ExtensionNumberResponse(
        baseTypeName = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Predef.String]).getOrElse(""),
        extensionNumber = __fieldsMap.get(scalaDescriptor.findFieldByNumber(2).get).map(_.as[_root_.scala.Seq[_root_.scala.Int]]).getOrElse(_root_.scala.Seq.empty)
      )
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * Index 4 in ReflectionProto's message list, the same in both descriptor forms.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(4)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(4)
  /**
   * No field here is a message or an enum, so both lookups throw for every number.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = throw new MatchError(__number)
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  /**
   * All fields are at their defaults, so it serializes to zero bytes.
   */
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.ExtensionNumberResponse()
}
