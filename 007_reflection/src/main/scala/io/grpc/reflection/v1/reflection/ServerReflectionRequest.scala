/*
 * ScalaPB message with a `host` string and a `messageRequest` oneof that holds at most one of five
 * request choices, one of which is a nested `ExtensionRequest`. The case class computes its
 * protobuf wire size once and caches it, writes fields in ascending field-number order and exposes
 * copy-based setters and descriptor lookups. The companion parses wire bytes by reading tags until
 * the end of input, with the last oneof tag winning. It also builds instances from a descriptor
 * `PMessage` and supplies lenses and field-number constants. The sealed `MessageRequest` hierarchy
 * sets exactly one accessor per case, so code can test the choice as an `Option`.
 */
package io.grpc.reflection.v1.reflection

/** The message sent by the client when calling ServerReflectionInfo method.
  *
  * @param host
  *   To use reflection service, the client should set "host" with an empty
  *   value.
  */
@SerialVersionUID(0L)
final case class ServerReflectionRequest(
    host: _root_.scala.Predef.String = "",
    messageRequest: io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.Empty,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ServerReflectionRequest] {
    @transient
    private var __serializedSizeMemoized: _root_.scala.Int = 0
    /**
     * Adds up the wire bytes of each present field in the same order `writeTo` emits them, then
     * adds the unknown fields. `computeStringSize` includes the tag byte, the varint length and
     * the UTF-8 bytes; for example, `host` = "abc" costs 1 + 1 + 3 = 5.
     */
    private def __computeSerializedSize(): _root_.scala.Int = {
      var __size = 0
      
      {
        val __value = host
        // An empty host is left off the wire, as a proto3 default. `writeTo` and
        // `getFieldByNumber` treat the empty string the same way, so size and output stay in step.
        if (!__value.isEmpty) {
          __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(1, __value)
        }
      };
      // The oneof holds at most one case, so at most one of these five branches adds anything.
      if (messageRequest.fileByFilename.isDefined) {
        val __value = messageRequest.fileByFilename.get
        __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(3, __value)
      };
      if (messageRequest.fileContainingSymbol.isDefined) {
        val __value = messageRequest.fileContainingSymbol.get
        __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(4, __value)
      };
      if (messageRequest.fileContainingExtension.isDefined) {
        val __value = messageRequest.fileContainingExtension.get
        // The nested message is counted as one tag byte (field 5, wire type 2, gives tag 42, which
        // fits in one varint byte), then a varint of its length, then its body. An
        // `ExtensionRequest` of 10 bytes adds 1 + 1 + 10 = 12.
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      if (messageRequest.allExtensionNumbersOfType.isDefined) {
        val __value = messageRequest.allExtensionNumbersOfType.get
        __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(6, __value)
      };
      if (messageRequest.listServices.isDefined) {
        val __value = messageRequest.listServices.get
        __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(7, __value)
      };
      __size += unknownFields.serializedSize
      __size
    }
    /**
     * Computes once, then serves the cache. An empty message computes 0 and stores 1, which
     * returns 0; the next call sees 1, not 0, and skips the recompute.
     */
    override def serializedSize: _root_.scala.Int = {
      var __size = __serializedSizeMemoized
      if (__size == 0) {
        __size = __computeSerializedSize() + 1
        __serializedSizeMemoized = __size
      }
      __size - 1
      
    }
    /**
     * Emits fields in ascending field-number order, matching `__computeSerializedSize`, and writes
     * the unknown fields last, so bytes that were parsed but not recognised are passed through.
     */
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      {
        val __v = host
        if (!__v.isEmpty) {
          _output__.writeString(1, __v)
        }
      };
      messageRequest.fileByFilename.foreach { __v =>
        val __m = __v
        _output__.writeString(3, __m)
      };
      messageRequest.fileContainingSymbol.foreach { __v =>
        val __m = __v
        _output__.writeString(4, __m)
      };
      messageRequest.fileContainingExtension.foreach { __v =>
        val __m = __v
        // Length-delimited nested message: the tag, then a length prefix taken from
        // `serializedSize`, then the body. The prefix must equal the bytes `__m.writeTo` produces,
        // or readers will misframe everything that follows.
        _output__.writeTag(5, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      messageRequest.allExtensionNumbersOfType.foreach { __v =>
        val __m = __v
        _output__.writeString(6, __m)
      };
      messageRequest.listServices.foreach { __v =>
        val __m = __v
        _output__.writeString(7, __m)
      };
      unknownFields.writeTo(_output__)
    }
    def withHost(__v: _root_.scala.Predef.String): ServerReflectionRequest = copy(host = __v)
    /**
     * Each `get*` for a oneof case returns the proto default ("" or
     * `ExtensionRequest.defaultInstance`) when a different case, or none, is set.
     */
    def getFileByFilename: _root_.scala.Predef.String = messageRequest.fileByFilename.getOrElse("")
    /**
     * Each `with*` for a oneof case replaces the whole `messageRequest`, dropping whichever case
     * was set before.
     */
    def withFileByFilename(__v: _root_.scala.Predef.String): ServerReflectionRequest = copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileByFilename(__v))
    def getFileContainingSymbol: _root_.scala.Predef.String = messageRequest.fileContainingSymbol.getOrElse("")
    def withFileContainingSymbol(__v: _root_.scala.Predef.String): ServerReflectionRequest = copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingSymbol(__v))
    def getFileContainingExtension: io.grpc.reflection.v1.reflection.ExtensionRequest = messageRequest.fileContainingExtension.getOrElse(io.grpc.reflection.v1.reflection.ExtensionRequest.defaultInstance)
    def withFileContainingExtension(__v: io.grpc.reflection.v1.reflection.ExtensionRequest): ServerReflectionRequest = copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingExtension(__v))
    def getAllExtensionNumbersOfType: _root_.scala.Predef.String = messageRequest.allExtensionNumbersOfType.getOrElse("")
    def withAllExtensionNumbersOfType(__v: _root_.scala.Predef.String): ServerReflectionRequest = copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.AllExtensionNumbersOfType(__v))
    def getListServices: _root_.scala.Predef.String = messageRequest.listServices.getOrElse("")
    def withListServices(__v: _root_.scala.Predef.String): ServerReflectionRequest = copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.ListServices(__v))
    /**
     * Resets the oneof to `Empty`, so no oneof field is written or counted in the size.
     */
    def clearMessageRequest: ServerReflectionRequest = copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.Empty)
    def withMessageRequest(__v: io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest): ServerReflectionRequest = copy(messageRequest = __v)
    def withUnknownFields(__v: _root_.scalapb.UnknownFieldSet): ServerReflectionRequest = copy(unknownFields = __v)
    /**
     * Returns a copy with no unknown fields, so they are no longer re-emitted by `writeTo`.
     */
    def discardUnknownFields: ServerReflectionRequest = copy(unknownFields = _root_.scalapb.UnknownFieldSet.empty)
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        case 1 => {
          val __t = host
          if (__t != "") __t else null
        }
        case 3 => messageRequest.fileByFilename.orNull
        case 4 => messageRequest.fileContainingSymbol.orNull
        case 5 => messageRequest.fileContainingExtension.orNull
        case 6 => messageRequest.allExtensionNumbersOfType.orNull
        case 7 => messageRequest.listServices.orNull
      }
    }
    /**
     * Descriptor-based read. The field must come from this message's own descriptor, compared by
     * reference with `eq`. `host` is always returned as a `PString`, even when empty, while unset
     * oneof cases give `PEmpty`.
     */
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        case 1 => _root_.scalapb.descriptors.PString(host)
        case 3 => messageRequest.fileByFilename.map(_root_.scalapb.descriptors.PString(_)).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 4 => messageRequest.fileContainingSymbol.map(_root_.scalapb.descriptors.PString(_)).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 5 => messageRequest.fileContainingExtension.map(_.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 6 => messageRequest.allExtensionNumbersOfType.map(_root_.scalapb.descriptors.PString(_)).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 7 => messageRequest.listServices.map(_root_.scalapb.descriptors.PString(_)).getOrElse(_root_.scalapb.descriptors.PEmpty)
      }
    }
    /**
     * Renders the message in protobuf text format, keeping non-ASCII characters unescaped.
     */
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.ServerReflectionRequest.type = io.grpc.reflection.v1.reflection.ServerReflectionRequest
    // @@protoc_insertion_point(GeneratedMessage[grpc.reflection.v1.ServerReflectionRequest])
}

object ServerReflectionRequest extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ServerReflectionRequest] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ServerReflectionRequest] = this
  /**
   * Reads tags until `readTag` returns 0, which marks the end of input. Each known tag is the
   * field number shifted left 3 bits plus wire type 2 (for example, 26 = 3 << 3 | 2). Oneof fields
   * overwrite `__messageRequest`, so the last one read wins. `readStringRequireUtf8` rejects
   * strings that are not valid UTF-8.
   */
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.ServerReflectionRequest = {
    var __host: _root_.scala.Predef.String = ""
    var __messageRequest: io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.Empty
    // The unknown-field builder is created only when an unrecognised tag first appears; otherwise
    // the shared empty set is used.
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      val _tag__ = _input__.readTag()
      _tag__ match {
        case 0 => _done__ = true
        case 10 =>
          __host = _input__.readStringRequireUtf8()
        case 26 =>
          __messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileByFilename(_input__.readStringRequireUtf8())
        case 34 =>
          __messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingSymbol(_input__.readStringRequireUtf8())
        case 42 =>
          // When field 5 repeats while it is still the current oneof case, the new bytes are
          // merged into the existing `ExtensionRequest`. If another case came in between,
          // `fileContainingExtension` is `None` and a fresh message is parsed.
          __messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingExtension(__messageRequest.fileContainingExtension.fold(_root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.ExtensionRequest](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 50 =>
          __messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.AllExtensionNumbersOfType(_input__.readStringRequireUtf8())
        case 58 =>
          __messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.ListServices(_input__.readStringRequireUtf8())
        // Any other tag is kept as an unknown field. This includes a known field number sent with
        // an unexpected wire type, such as tag 8 (field 1 as a varint).
        case tag =>
          if (_unknownFields__ == null) {
            _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          }
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.ServerReflectionRequest(
        host = __host,
        messageRequest = __messageRequest,
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  /**
   * Builds a message from a descriptor `PMessage`. The oneof takes the first present case in the
   * order 3, 4, 5, 6, 7, or `Empty` if none is present, and a missing `host` becomes "". A value
   * that is not a `PMessage` throws `RuntimeException`.
   */
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.ServerReflectionRequest] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      // Rejects maps that carry field descriptors from any other message type.
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      io.grpc.reflection.v1.reflection.ServerReflectionRequest(
        host = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Predef.String]).getOrElse(""),
        messageRequest = __fieldsMap.get(scalaDescriptor.findFieldByNumber(3).get).flatMap(_.as[_root_.scala.Option[_root_.scala.Predef.String]]).map(io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileByFilename(_))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest](__fieldsMap.get(scalaDescriptor.findFieldByNumber(4).get).flatMap(_.as[_root_.scala.Option[_root_.scala.Predef.String]]).map(io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingSymbol(_)))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest](__fieldsMap.get(scalaDescriptor.findFieldByNumber(5).get).flatMap(_.as[_root_.scala.Option[io.grpc.reflection.v1.reflection.ExtensionRequest]]).map(io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingExtension(_)))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest](__fieldsMap.get(scalaDescriptor.findFieldByNumber(6).get).flatMap(_.as[_root_.scala.Option[_root_.scala.Predef.String]]).map(io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.AllExtensionNumbersOfType(_)))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest](__fieldsMap.get(scalaDescriptor.findFieldByNumber(7).get).flatMap(_.as[_root_.scala.Option[_root_.scala.Predef.String]]).map(io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.ListServices(_)))
    .getOrElse(io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.Empty)
      )
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * This message is the first message type declared in `ReflectionProto`; both descriptors are
   * looked up by index 0.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(0)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(0)
  /**
   * Only field 5 holds a message, so it alone maps to a companion (`ExtensionRequest`). Any other
   * number throws `MatchError`.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = {
    var __out: _root_.scalapb.GeneratedMessageCompanion[_] = null
    (__number: @_root_.scala.unchecked) match {
      case 5 => __out = io.grpc.reflection.v1.reflection.ExtensionRequest
    }
    __out
  }
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  /**
   * The message has no enum fields, so every call throws `MatchError`.
   */
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  /**
   * Instance with every field at its default. It is built lazily and returned by
   * `getFileContainingExtension`-style defaults elsewhere.
   */
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.ServerReflectionRequest(
    host = "",
    messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.Empty
  )
  /**
   * Base of the oneof. Every test is false and every accessor is `None`. Each case below overrides
   * exactly one test and one accessor, which lets callers such as `__computeSerializedSize` probe
   * every case without matching.
   */
  sealed abstract class MessageRequest extends _root_.scalapb.GeneratedOneof {
    def isEmpty: _root_.scala.Boolean = false
    def isDefined: _root_.scala.Boolean = true
    def isFileByFilename: _root_.scala.Boolean = false
    def isFileContainingSymbol: _root_.scala.Boolean = false
    def isFileContainingExtension: _root_.scala.Boolean = false
    def isAllExtensionNumbersOfType: _root_.scala.Boolean = false
    def isListServices: _root_.scala.Boolean = false
    def fileByFilename: _root_.scala.Option[_root_.scala.Predef.String] = _root_.scala.None
    def fileContainingSymbol: _root_.scala.Option[_root_.scala.Predef.String] = _root_.scala.None
    def fileContainingExtension: _root_.scala.Option[io.grpc.reflection.v1.reflection.ExtensionRequest] = _root_.scala.None
    def allExtensionNumbersOfType: _root_.scala.Option[_root_.scala.Predef.String] = _root_.scala.None
    def listServices: _root_.scala.Option[_root_.scala.Predef.String] = _root_.scala.None
  }
  object MessageRequest {
    /**
     * No case selected. It is the only variant with `isEmpty` true and `number` 0, and reading its
     * `value` throws `NoSuchElementException`.
     */
    @SerialVersionUID(0L)
    case object Empty extends io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest {
      type ValueType = _root_.scala.Nothing
      override def isEmpty: _root_.scala.Boolean = true
      override def isDefined: _root_.scala.Boolean = false
      override def number: _root_.scala.Int = 0
      override def value: _root_.scala.Nothing = throw new java.util.NoSuchElementException("Empty.value")
    }
  
    /**
     * Each case's `number` equals its field number on the wire, the same number `writeTo` uses for
     * its tag.
     */
    @SerialVersionUID(0L)
    final case class FileByFilename(value: _root_.scala.Predef.String) extends io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest {
      type ValueType = _root_.scala.Predef.String
      override def isFileByFilename: _root_.scala.Boolean = true
      override def fileByFilename: _root_.scala.Option[_root_.scala.Predef.String] = Some(value)
      override def number: _root_.scala.Int = 3
    }
    @SerialVersionUID(0L)
    final case class FileContainingSymbol(value: _root_.scala.Predef.String) extends io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest {
      type ValueType = _root_.scala.Predef.String
      override def isFileContainingSymbol: _root_.scala.Boolean = true
      override def fileContainingSymbol: _root_.scala.Option[_root_.scala.Predef.String] = Some(value)
      override def number: _root_.scala.Int = 4
    }
    /**
     * The only case holding a nested message rather than a string; it is encoded length-delimited
     * under field 5.
     */
    @SerialVersionUID(0L)
    final case class FileContainingExtension(value: io.grpc.reflection.v1.reflection.ExtensionRequest) extends io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest {
      type ValueType = io.grpc.reflection.v1.reflection.ExtensionRequest
      override def isFileContainingExtension: _root_.scala.Boolean = true
      override def fileContainingExtension: _root_.scala.Option[io.grpc.reflection.v1.reflection.ExtensionRequest] = Some(value)
      override def number: _root_.scala.Int = 5
    }
    @SerialVersionUID(0L)
    final case class AllExtensionNumbersOfType(value: _root_.scala.Predef.String) extends io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest {
      type ValueType = _root_.scala.Predef.String
      override def isAllExtensionNumbersOfType: _root_.scala.Boolean = true
      override def allExtensionNumbersOfType: _root_.scala.Option[_root_.scala.Predef.String] = Some(value)
      override def number: _root_.scala.Int = 6
    }
    @SerialVersionUID(0L)
    final case class ListServices(value: _root_.scala.Predef.String) extends io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest {
      type ValueType = _root_.scala.Predef.String
      override def isListServices: _root_.scala.Boolean = true
      override def listServices: _root_.scala.Option[_root_.scala.Predef.String] = Some(value)
      override def number: _root_.scala.Int = 7
    }
  }
  /**
   * Lenses for composing updates. The oneof-case lenses read through the `get*` defaults and write
   * by replacing the whole `messageRequest` with that case.
   */
  implicit class ServerReflectionRequestLens[UpperPB](_l: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionRequest]) extends _root_.scalapb.lenses.ObjectLens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionRequest](_l) {
    def host: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.host)((c_, f_) => c_.copy(host = f_))
    def fileByFilename: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.getFileByFilename)((c_, f_) => c_.copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileByFilename(f_)))
    def fileContainingSymbol: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.getFileContainingSymbol)((c_, f_) => c_.copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingSymbol(f_)))
    def fileContainingExtension: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ExtensionRequest] = field(_.getFileContainingExtension)((c_, f_) => c_.copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.FileContainingExtension(f_)))
    def allExtensionNumbersOfType: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.getAllExtensionNumbersOfType)((c_, f_) => c_.copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.AllExtensionNumbersOfType(f_)))
    def listServices: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.getListServices)((c_, f_) => c_.copy(messageRequest = io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest.ListServices(f_)))
    def messageRequest: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest] = field(_.messageRequest)((c_, f_) => c_.copy(messageRequest = f_))
  }
  /**
   * Field numbers as declared. The parser's tag constants are these shifted left by 3 with wire
   * type 2 added.
   */
  final val HOST_FIELD_NUMBER = 1
  final val FILE_BY_FILENAME_FIELD_NUMBER = 3
  final val FILE_CONTAINING_SYMBOL_FIELD_NUMBER = 4
  final val FILE_CONTAINING_EXTENSION_FIELD_NUMBER = 5
  final val ALL_EXTENSION_NUMBERS_OF_TYPE_FIELD_NUMBER = 6
  final val LIST_SERVICES_FIELD_NUMBER = 7
  /**
   * Positional constructor for the declared fields; `unknownFields` takes its default, the empty
   * set.
   */
  def of(
    host: _root_.scala.Predef.String,
    messageRequest: io.grpc.reflection.v1.reflection.ServerReflectionRequest.MessageRequest
  ): _root_.io.grpc.reflection.v1.reflection.ServerReflectionRequest = _root_.io.grpc.reflection.v1.reflection.ServerReflectionRequest(
    host,
    messageRequest
  )
  // @@protoc_insertion_point(GeneratedMessageCompanion[grpc.reflection.v1.ServerReflectionRequest])
}
