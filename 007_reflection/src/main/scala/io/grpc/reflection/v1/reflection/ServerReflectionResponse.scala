/*
 * Holds one reply of a server-reflection exchange as an immutable protobuf message: a host string,
 * an optional copy of the request being answered, and at most one of four reply bodies held in the
 * MessageResponse oneof, plus any unrecognised fields kept for re-encoding. Encoding runs through
 * serializedSize, which caches __computeSerializedSize, and writeTo, which emits fields in
 * ascending number and uses those same sizes as length prefixes. The companion's parseFrom reads
 * the wire form back, merging repeated submessages and keeping only the last oneof case seen.
 * messageReads builds an instance from a descriptor-keyed PMessage. The with and clear methods and
 * the lens class all return copies instead of mutating.
 */
package io.grpc.reflection.v1.reflection
/**
 * Every field has a default, so a bare constructor call equals defaultInstance. The oneof makes
 * the four reply bodies mutually exclusive by construction.
 */
@SerialVersionUID(0L)
final case class ServerReflectionResponse(
    validHost: _root_.scala.Predef.String = "",
    originalRequest: _root_.scala.Option[io.grpc.reflection.v1.reflection.ServerReflectionRequest] = _root_.scala.None,
    messageResponse: io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.Empty,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ServerReflectionResponse] {
    /**
     * Caches serializedSize plus one, so zero means not yet computed. Being transient, a
     * Java-deserialized copy starts at zero and recomputes on first use. Writes are
     * unsynchronized, but every thread computes the same value for this immutable message, so a
     * race only repeats work.
     */
    @transient
    private var __serializedSizeMemoized: _root_.scala.Int = 0
    /**
     * Sums the encoded bytes of each present field in the order writeTo emits them. Each nested
     * message costs one tag byte (field numbers below 16 fit in one byte), a varint length and the
     * body. For example, a 200-byte FileDescriptorResponse adds 1 + 2 + 200 = 203.
     */
    private def __computeSerializedSize(): _root_.scala.Int = {
      var __size = 0
      
      {
        val __value = validHost
        // An empty host is the proto3 default and is left off the wire entirely, so it adds
        // nothing here.
        if (!__value.isEmpty) {
          __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(1, __value)
        }
      };
      if (originalRequest.isDefined) {
        val __value = originalRequest.get
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      // At most one of these four branches can be defined, because each MessageResponse case
      // overrides only its own accessor.
      if (messageResponse.fileDescriptorResponse.isDefined) {
        val __value = messageResponse.fileDescriptorResponse.get
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      if (messageResponse.allExtensionNumbersResponse.isDefined) {
        val __value = messageResponse.allExtensionNumbersResponse.get
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      if (messageResponse.listServicesResponse.isDefined) {
        val __value = messageResponse.listServicesResponse.get
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      if (messageResponse.errorResponse.isDefined) {
        val __value = messageResponse.errorResponse.get
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      // Unknown fields kept from parsing are counted, so re-encoding reproduces them byte for
      // byte.
      __size += unknownFields.serializedSize
      __size
    }
    /**
     * Stores the size offset by one, so an empty message of size 0 is cached as 1 rather than
     * recomputed on every call. Reading back 1 returns 0.
     */
    override def serializedSize: _root_.scala.Int = {
      var read = __serializedSizeMemoized
      if (read == 0) {
        read = __computeSerializedSize() + 1
        __serializedSizeMemoized = read
      }
      read - 1
    }
    /**
     * Emits fields in ascending field number, skipping an empty host and absent submessages, then
     * appends unknown fields. Each submessage is written as tag, then a varint length taken from
     * its serializedSize, then its bytes. Its size and its writeTo must therefore agree, or
     * readers will misframe the following fields.
     */
    def writeTo(`_output__`: _root_.com.google.protobuf.CodedOutputStream): _root_.scala.Unit = {
      {
        val __v = validHost
        if (!__v.isEmpty) {
          _output__.writeString(1, __v)
        }
      };
      originalRequest.foreach { __v =>
        val __m = __v
        // writeTag(2, 2) pairs field number 2 with wire type 2 (length-delimited), producing the
        // tag value 18 that parseFrom matches.
        _output__.writeTag(2, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      // Oneof branches are written through their Option accessors, so when Empty is set none of
      // the four blocks emits anything.
      messageResponse.fileDescriptorResponse.foreach { __v =>
        val __m = __v
        _output__.writeTag(4, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      messageResponse.allExtensionNumbersResponse.foreach { __v =>
        val __m = __v
        _output__.writeTag(5, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      messageResponse.listServicesResponse.foreach { __v =>
        val __m = __v
        _output__.writeTag(6, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      messageResponse.errorResponse.foreach { __v =>
        val __m = __v
        _output__.writeTag(7, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      unknownFields.writeTo(_output__)
    }
    def withValidHost(__v: _root_.scala.Predef.String): ServerReflectionResponse = copy(validHost = __v)
    /**
     * Returns the request's default instance when unset, so absent and empty look the same here.
     * Check originalRequest itself to test presence.
     */
    def getOriginalRequest: io.grpc.reflection.v1.reflection.ServerReflectionRequest = originalRequest.getOrElse(io.grpc.reflection.v1.reflection.ServerReflectionRequest.defaultInstance)
    def clearOriginalRequest: ServerReflectionResponse = copy(originalRequest = _root_.scala.None)
    /**
     * Option(__v) turns a null argument into None, which clears the field instead of storing null.
     */
    def withOriginalRequest(__v: io.grpc.reflection.v1.reflection.ServerReflectionRequest): ServerReflectionResponse = copy(originalRequest = Option(__v))
    /**
     * Each get accessor for a reply body returns that type's default instance when another case,
     * or Empty, is set. Each matching with call replaces whatever case was held before.
     */
    def getFileDescriptorResponse: io.grpc.reflection.v1.reflection.FileDescriptorResponse = messageResponse.fileDescriptorResponse.getOrElse(io.grpc.reflection.v1.reflection.FileDescriptorResponse.defaultInstance)
    def withFileDescriptorResponse(__v: io.grpc.reflection.v1.reflection.FileDescriptorResponse): ServerReflectionResponse = copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(__v))
    def getAllExtensionNumbersResponse: io.grpc.reflection.v1.reflection.ExtensionNumberResponse = messageResponse.allExtensionNumbersResponse.getOrElse(io.grpc.reflection.v1.reflection.ExtensionNumberResponse.defaultInstance)
    def withAllExtensionNumbersResponse(__v: io.grpc.reflection.v1.reflection.ExtensionNumberResponse): ServerReflectionResponse = copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(__v))
    def getListServicesResponse: io.grpc.reflection.v1.reflection.ListServiceResponse = messageResponse.listServicesResponse.getOrElse(io.grpc.reflection.v1.reflection.ListServiceResponse.defaultInstance)
    def withListServicesResponse(__v: io.grpc.reflection.v1.reflection.ListServiceResponse): ServerReflectionResponse = copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(__v))
    def getErrorResponse: io.grpc.reflection.v1.reflection.ErrorResponse = messageResponse.errorResponse.getOrElse(io.grpc.reflection.v1.reflection.ErrorResponse.defaultInstance)
    def withErrorResponse(__v: io.grpc.reflection.v1.reflection.ErrorResponse): ServerReflectionResponse = copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(__v))
    def clearMessageResponse: ServerReflectionResponse = copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.Empty)
    def withMessageResponse(__v: io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse): ServerReflectionResponse = copy(messageResponse = __v)
    def withUnknownFields(__v: _root_.scalapb.UnknownFieldSet) = copy(unknownFields = __v)
    /**
     * Drops retained unrecognised fields, so writeTo no longer re-emits them and serializedSize
     * shrinks accordingly.
     */
    def discardUnknownFields = copy(unknownFields = _root_.scalapb.UnknownFieldSet.empty)
    /**
     * Maps a field number to its raw value, returning null for an unset submessage and for an
     * empty host string. Numbers with no case, such as 3, throw MatchError.
     */
    def getFieldByNumber(__fieldNumber: _root_.scala.Int): _root_.scala.Any = {
      (__fieldNumber: @_root_.scala.unchecked) match {
        case 1 => {
          val __t = validHost
          if (__t != "") __t else null
        }
        case 2 => originalRequest.orNull
        case 4 => messageResponse.fileDescriptorResponse.orNull
        case 5 => messageResponse.allExtensionNumbersResponse.orNull
        case 6 => messageResponse.listServicesResponse.orNull
        case 7 => messageResponse.errorResponse.orNull
      }
    }
    /**
     * Descriptor-based counterpart of getFieldByNumber: the require throws
     * IllegalArgumentException when the descriptor belongs to another message type. Unlike
     * getFieldByNumber, an empty host still comes back as PString(""), and unset submessages come
     * back as PEmpty.
     */
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        case 1 => _root_.scalapb.descriptors.PString(validHost)
        case 2 => originalRequest.map(__v => __v.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 4 => messageResponse.fileDescriptorResponse.map(__v => __v.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 5 => messageResponse.allExtensionNumbersResponse.map(__v => __v.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 6 => messageResponse.listServicesResponse.map(__v => __v.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 7 => messageResponse.errorResponse.map(__v => __v.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
      }
    }
    /**
     * Renders the message in protobuf text format, keeping non-ASCII characters as Unicode instead
     * of escaping them.
     */
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion: io.grpc.reflection.v1.reflection.ServerReflectionResponse.type = io.grpc.reflection.v1.reflection.ServerReflectionResponse
    // @@protoc_insertion_point(ServerReflectionResponse)
}

/**
 * Supplies parsing, descriptor lookup, defaults, the oneof type and lenses. It also serves as the
 * implicit GeneratedMessageCompanion that generic code resolves for this message type.
 */
object ServerReflectionResponse extends scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ServerReflectionResponse] {
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[io.grpc.reflection.v1.reflection.ServerReflectionResponse] = this
  /**
   * Reads tags until readTag returns 0 at end of input, gathering fields in local vars and
   * building the message once at the end. A tag is the field number shifted left three bits, ORed
   * with the wire type, so length-delimited field 1 is 10, field 4 is 34 and field 7 is 58.
   */
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): io.grpc.reflection.v1.reflection.ServerReflectionResponse = {
    var __validHost: _root_.scala.Predef.String = ""
    var __originalRequest: _root_.scala.Option[io.grpc.reflection.v1.reflection.ServerReflectionRequest] = _root_.scala.None
    var __messageResponse: io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.Empty
    // Stays null until the first unrecognised tag, so messages without unknown fields never
    // allocate a builder and get UnknownFieldSet.empty.
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      val _tag__ = _input__.readTag()
      _tag__ match {
        case 0 => _done__ = true
        case 10 =>
          __validHost = _input__.readStringRequireUtf8()
        case 18 =>
          // If field 2 occurs more than once, the later bytes are merged into the request already
          // read rather than replacing it, following protobuf merge rules.
          __originalRequest = Option(__originalRequest.fold(_root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.ServerReflectionRequest](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 34 =>
          // Merges only when the oneof already holds this same case. If another case was set, this
          // accessor is None, so a fresh message is read and the earlier case is dropped; the last
          // oneof field on the wire wins.
          __messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(__messageResponse.fileDescriptorResponse.fold(_root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.FileDescriptorResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 42 =>
          __messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(__messageResponse.allExtensionNumbersResponse.fold(_root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.ExtensionNumberResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 50 =>
          __messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(__messageResponse.listServicesResponse.fold(_root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.ListServiceResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 58 =>
          __messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(__messageResponse.errorResponse.fold(_root_.scalapb.LiteParser.readMessage[io.grpc.reflection.v1.reflection.ErrorResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        // Any other tag, including one for field number 3, is kept in the builder, which reads its
        // value so the loop stays aligned on the next tag.
        case tag =>
          if (_unknownFields__ == null) {
            _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          }
          _unknownFields__.parseField(tag, _input__)
      }
    }
    io.grpc.reflection.v1.reflection.ServerReflectionResponse(
        validHost = __validHost,
        originalRequest = __originalRequest,
        messageResponse = __messageResponse,
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  /**
   * Accepts only a PMessage whose keys all belong to this descriptor; otherwise the require throws
   * with the given message. Missing keys fall back to defaults. For the oneof, fields 4, 5, 6 and
   * 7 are tried in that order and the first present one wins, so a map holding both 5 and 7 yields
   * AllExtensionNumbersResponse.
   */
  implicit def messageReads: _root_.scalapb.descriptors.Reads[io.grpc.reflection.v1.reflection.ServerReflectionResponse] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      io.grpc.reflection.v1.reflection.ServerReflectionResponse(
        validHost = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Predef.String]).getOrElse(""),
        originalRequest = __fieldsMap.get(scalaDescriptor.findFieldByNumber(2).get).flatMap(_.as[_root_.scala.Option[io.grpc.reflection.v1.reflection.ServerReflectionRequest]]),
        messageResponse = __fieldsMap.get(scalaDescriptor.findFieldByNumber(4).get).flatMap(_.as[_root_.scala.Option[io.grpc.reflection.v1.reflection.FileDescriptorResponse]]).map(io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(_))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse](__fieldsMap.get(scalaDescriptor.findFieldByNumber(5).get).flatMap(_.as[_root_.scala.Option[io.grpc.reflection.v1.reflection.ExtensionNumberResponse]]).map(io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(_)))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse](__fieldsMap.get(scalaDescriptor.findFieldByNumber(6).get).flatMap(_.as[_root_.scala.Option[io.grpc.reflection.v1.reflection.ListServiceResponse]]).map(io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(_)))
    .orElse[io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse](__fieldsMap.get(scalaDescriptor.findFieldByNumber(7).get).flatMap(_.as[_root_.scala.Option[io.grpc.reflection.v1.reflection.ErrorResponse]]).map(io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(_)))
    .getOrElse(io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.Empty)
      )
    // Any PValue other than a PMessage is rejected with a RuntimeException.
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * Index 2 picks this message from ReflectionProto's message list. The Java and Scala lookups
   * must use the same index, or the two descriptors describe different messages.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes.get(2)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(2)
  /**
   * Returns the companion used to decode the submessage at a given field number. Field 1 is a
   * string, so it has no case and, like any other unlisted number, throws MatchError.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = {
    var __out: _root_.scalapb.GeneratedMessageCompanion[_] = null
    (__number: @_root_.scala.unchecked) match {
      case 2 => __out = io.grpc.reflection.v1.reflection.ServerReflectionRequest
      case 4 => __out = io.grpc.reflection.v1.reflection.FileDescriptorResponse
      case 5 => __out = io.grpc.reflection.v1.reflection.ExtensionNumberResponse
      case 6 => __out = io.grpc.reflection.v1.reflection.ListServiceResponse
      case 7 => __out = io.grpc.reflection.v1.reflection.ErrorResponse
    }
    __out
  }
  /**
   * Empty because no message types are declared inside this one; the oneof cases below are
   * wrappers, not message types.
   */
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  /**
   * No field of this message is an enum, so every number throws MatchError.
   */
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  /**
   * Built lazily on first access, with unknownFields left at its empty default, so it equals a
   * no-argument constructor call.
   */
  lazy val defaultInstance = io.grpc.reflection.v1.reflection.ServerReflectionResponse(
    validHost = "",
    originalRequest = _root_.scala.None,
    messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.Empty
  )
  /**
   * Base of the oneof: each flag defaults to false and each accessor to None. Every concrete case
   * overrides only its own pair plus number, so callers can read the branch either by pattern
   * matching or through the Option accessors.
   */
  sealed abstract class MessageResponse extends _root_.scalapb.GeneratedOneof {
    def isEmpty: _root_.scala.Boolean = false
    def isDefined: _root_.scala.Boolean = true
    def isFileDescriptorResponse: _root_.scala.Boolean = false
    def isAllExtensionNumbersResponse: _root_.scala.Boolean = false
    def isListServicesResponse: _root_.scala.Boolean = false
    def isErrorResponse: _root_.scala.Boolean = false
    def fileDescriptorResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.FileDescriptorResponse] = _root_.scala.None
    def allExtensionNumbersResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.ExtensionNumberResponse] = _root_.scala.None
    def listServicesResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.ListServiceResponse] = _root_.scala.None
    def errorResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.ErrorResponse] = _root_.scala.None
  }
  object MessageResponse {
    /**
     * The unset state, with number 0 and isDefined false. Its value throws NoSuchElementException,
     * so check isDefined or match on the case before reading it.
     */
    @SerialVersionUID(0L)
    case object Empty extends io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = _root_.scala.Nothing
      override def isEmpty: _root_.scala.Boolean = true
      override def isDefined: _root_.scala.Boolean = false
      override def number: _root_.scala.Int = 0
      override def value: _root_.scala.Nothing = throw new java.util.NoSuchElementException("Empty.value")
    }
  
    /**
     * Each case wraps one reply body and reports its wire field number, here 4, which matches the
     * tag used in writeTo and parseFrom.
     */
    @SerialVersionUID(0L)
    final case class FileDescriptorResponse(value: io.grpc.reflection.v1.reflection.FileDescriptorResponse) extends io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = io.grpc.reflection.v1.reflection.FileDescriptorResponse
      override def isFileDescriptorResponse: _root_.scala.Boolean = true
      override def fileDescriptorResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.FileDescriptorResponse] = Some(value)
      override def number: _root_.scala.Int = 4
    }
    @SerialVersionUID(0L)
    final case class AllExtensionNumbersResponse(value: io.grpc.reflection.v1.reflection.ExtensionNumberResponse) extends io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = io.grpc.reflection.v1.reflection.ExtensionNumberResponse
      override def isAllExtensionNumbersResponse: _root_.scala.Boolean = true
      override def allExtensionNumbersResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.ExtensionNumberResponse] = Some(value)
      override def number: _root_.scala.Int = 5
    }
    @SerialVersionUID(0L)
    final case class ListServicesResponse(value: io.grpc.reflection.v1.reflection.ListServiceResponse) extends io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = io.grpc.reflection.v1.reflection.ListServiceResponse
      override def isListServicesResponse: _root_.scala.Boolean = true
      override def listServicesResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.ListServiceResponse] = Some(value)
      override def number: _root_.scala.Int = 6
    }
    /**
     * Field 7. parseFrom ends with this case when tag 58 is the last oneof tag in the input.
     */
    @SerialVersionUID(0L)
    final case class ErrorResponse(value: io.grpc.reflection.v1.reflection.ErrorResponse) extends io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = io.grpc.reflection.v1.reflection.ErrorResponse
      override def isErrorResponse: _root_.scala.Boolean = true
      override def errorResponse: _root_.scala.Option[io.grpc.reflection.v1.reflection.ErrorResponse] = Some(value)
      override def number: _root_.scala.Int = 7
    }
  }
  /**
   * Extends any lens that focuses on a ServerReflectionResponse, so nested updates can reach its
   * fields. Every setter here rebuilds the message with copy.
   */
  implicit class ServerReflectionResponseLens[UpperPB](_l: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionResponse]) extends _root_.scalapb.lenses.ObjectLens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionResponse](_l) {
    def validHost: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.validHost)((c_, f_) => c_.copy(validHost = f_))
    /**
     * Reads through getOriginalRequest, so an unset request appears as the default instance, and
     * setting always marks it present. Use optionalOriginalRequest to see or clear presence.
     */
    def originalRequest: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionRequest] = field(_.getOriginalRequest)((c_, f_) => c_.copy(originalRequest = Option(f_)))
    def optionalOriginalRequest: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Option[io.grpc.reflection.v1.reflection.ServerReflectionRequest]] = field(_.originalRequest)((c_, f_) => c_.copy(originalRequest = f_))
    /**
     * Setting any of these four oneof lenses switches the case to that branch, discarding any
     * other branch that was held. Reading returns the default instance while another branch is
     * set.
     */
    def fileDescriptorResponse: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.FileDescriptorResponse] = field(_.getFileDescriptorResponse)((c_, f_) => c_.copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(f_)))
    def allExtensionNumbersResponse: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ExtensionNumberResponse] = field(_.getAllExtensionNumbersResponse)((c_, f_) => c_.copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(f_)))
    def listServicesResponse: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ListServiceResponse] = field(_.getListServicesResponse)((c_, f_) => c_.copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(f_)))
    def errorResponse: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ErrorResponse] = field(_.getErrorResponse)((c_, f_) => c_.copy(messageResponse = io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(f_)))
    def messageResponse: _root_.scalapb.lenses.Lens[UpperPB, io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse] = field(_.messageResponse)((c_, f_) => c_.copy(messageResponse = f_))
  }
  /**
   * There is no field 3, and numbers 4 through 7 all belong to the MessageResponse oneof.
   */
  final val VALID_HOST_FIELD_NUMBER = 1
  final val ORIGINAL_REQUEST_FIELD_NUMBER = 2
  final val FILE_DESCRIPTOR_RESPONSE_FIELD_NUMBER = 4
  final val ALL_EXTENSION_NUMBERS_RESPONSE_FIELD_NUMBER = 5
  final val LIST_SERVICES_RESPONSE_FIELD_NUMBER = 6
  final val ERROR_RESPONSE_FIELD_NUMBER = 7
  /**
   * Positional constructor over the three declared fields, with unknownFields left at its empty
   * default.
   */
  def of(
    validHost: _root_.scala.Predef.String,
    originalRequest: _root_.scala.Option[io.grpc.reflection.v1.reflection.ServerReflectionRequest],
    messageResponse: io.grpc.reflection.v1.reflection.ServerReflectionResponse.MessageResponse
  ): _root_.io.grpc.reflection.v1.reflection.ServerReflectionResponse = _root_.io.grpc.reflection.v1.reflection.ServerReflectionResponse(
    validHost,
    originalRequest,
    messageResponse
  )
  // @@protoc_insertion_point(GeneratedMessageCompanion[grpc.reflection.v1.ServerReflectionResponse])
}
