/*
 * Defines the ScalaPB message for a server reflection response: a host string, an optional echo of
 * the request, and a oneof that holds at most one of four sub-responses (file descriptors,
 * extension numbers, service list or error). Encoding takes two steps: `serializedSize` computes
 * and caches the byte count, and `writeTo` emits fields in ascending field-number order, then any
 * unknown fields. The companion decodes in two ways: `parseFrom` reads wire tags from a
 * `CodedInputStream`, and `messageReads` reads a descriptor-level `PMessage`. The
 * `MessageResponse` types model the oneof, and the lens class and `with*` methods build modified
 * copies of the message.
 */
package grpc.reflection.v1alpha.reflection

@SerialVersionUID(0L)
final case class ServerReflectionResponse(
    validHost: _root_.scala.Predef.String = "",
    originalRequest: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ServerReflectionRequest] = _root_.scala.None,
    messageResponse: grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.Empty,
    unknownFields: _root_.scalapb.UnknownFieldSet = _root_.scalapb.UnknownFieldSet.empty
    ) extends scalapb.GeneratedMessage with scalapb.lenses.Updatable[ServerReflectionResponse] {
    @transient
    private[this] var __serializedSizeMemoized: _root_.scala.Int = 0
    /**
     * Adds up the encoded length of each field that `writeTo` would emit, so the two methods must
     * skip and include exactly the same fields.
     */
    private[this] def __computeSerializedSize(): _root_.scala.Int = {
      var __size = 0
      
      {
        val __value = validHost
        // An empty string is the default and is never written, so it adds no bytes.
        // `computeStringSize` counts the tag, the length prefix and the UTF-8 body.
        if (!__value.isEmpty) {
          __size += _root_.com.google.protobuf.CodedOutputStream.computeStringSize(1, __value)
        }
      };
      // Embedded message cost is one tag byte (field numbers up to 15 fit in one byte), plus the
      // varint length, plus the body. For a nested body of 3 bytes this is 1 + 1 + 3 = 5.
      if (originalRequest.isDefined) {
        val __value = originalRequest.get
        __size += 1 + _root_.com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(__value.serializedSize) + __value.serializedSize
      };
      // `messageResponse` is a single value, so at most one of these four oneof blocks finds its
      // accessor defined; the others return None.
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
      // Unknown fields kept from parsing are counted so that they are written back out unchanged
      // in size.
      __size += unknownFields.serializedSize
      __size
    }
    /**
     * Computes the size once per instance; the fields are vals, so the cached value stays valid.
     * Example: an all-default message computes 0, stores 1 and returns 0; later calls see 1, skip
     * recomputation and return 0 again.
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
     * Field order here must match `__computeSerializedSize`, because each nested message's length
     * prefix is taken from its `serializedSize` before its bytes are written.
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
        // `writeTag(2, 2)` is field 2 with wire type 2 (length-delimited), encoded as the byte (2
        // << 3) | 2 = 18. That is the tag `parseFrom` matches for this field.
        _output__.writeTag(2, 2)
        _output__.writeUInt32NoTag(__m.serializedSize)
        __m.writeTo(_output__)
      };
      messageResponse.fileDescriptorResponse.foreach { __v =>
        val __m = __v
        // Oneof branches use field numbers 4 to 7; tag bytes become 34, 42, 50 and 58, matching
        // the cases in `parseFrom`.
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
      // Unknown fields go last, after every known field.
      unknownFields.writeTo(_output__)
    }
    def withValidHost(__v: _root_.scala.Predef.String): ServerReflectionResponse = copy(validHost = __v)
    /**
     * Returns the default request instead of None when the field is unset, so callers cannot tell
     * an unset field from an explicitly default value this way.
     */
    def getOriginalRequest: grpc.reflection.v1alpha.reflection.ServerReflectionRequest = originalRequest.getOrElse(grpc.reflection.v1alpha.reflection.ServerReflectionRequest.defaultInstance)
    def clearOriginalRequest: ServerReflectionResponse = copy(originalRequest = _root_.scala.None)
    /**
     * `Option(__v)` turns a null argument into None, which clears the field.
     */
    def withOriginalRequest(__v: grpc.reflection.v1alpha.reflection.ServerReflectionRequest): ServerReflectionResponse = copy(originalRequest = Option(__v))
    def getFileDescriptorResponse: grpc.reflection.v1alpha.reflection.FileDescriptorResponse = messageResponse.fileDescriptorResponse.getOrElse(grpc.reflection.v1alpha.reflection.FileDescriptorResponse.defaultInstance)
    /**
     * Setting any one oneof branch replaces whichever branch was set before. For example, calling
     * this after `withErrorResponse` drops the error.
     */
    def withFileDescriptorResponse(__v: grpc.reflection.v1alpha.reflection.FileDescriptorResponse): ServerReflectionResponse = copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(__v))
    def getAllExtensionNumbersResponse: grpc.reflection.v1alpha.reflection.ExtensionNumberResponse = messageResponse.allExtensionNumbersResponse.getOrElse(grpc.reflection.v1alpha.reflection.ExtensionNumberResponse.defaultInstance)
    def withAllExtensionNumbersResponse(__v: grpc.reflection.v1alpha.reflection.ExtensionNumberResponse): ServerReflectionResponse = copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(__v))
    def getListServicesResponse: grpc.reflection.v1alpha.reflection.ListServiceResponse = messageResponse.listServicesResponse.getOrElse(grpc.reflection.v1alpha.reflection.ListServiceResponse.defaultInstance)
    def withListServicesResponse(__v: grpc.reflection.v1alpha.reflection.ListServiceResponse): ServerReflectionResponse = copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(__v))
    def getErrorResponse: grpc.reflection.v1alpha.reflection.ErrorResponse = messageResponse.errorResponse.getOrElse(grpc.reflection.v1alpha.reflection.ErrorResponse.defaultInstance)
    def withErrorResponse(__v: grpc.reflection.v1alpha.reflection.ErrorResponse): ServerReflectionResponse = copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(__v))
    /**
     * Resets the oneof to `Empty`, so none of the four branch fields is written.
     */
    def clearMessageResponse: ServerReflectionResponse = copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.Empty)
    def withMessageResponse(__v: grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse): ServerReflectionResponse = copy(messageResponse = __v)
    def withUnknownFields(__v: _root_.scalapb.UnknownFieldSet): ServerReflectionResponse = copy(unknownFields = __v)
    /**
     * Returns a copy with the unknown fields dropped, so they are neither counted nor written.
     */
    def discardUnknownFields: ServerReflectionResponse = copy(unknownFields = _root_.scalapb.UnknownFieldSet.empty)
    /**
     * Field-level access by number: returns null for an empty host string or an unset message
     * field. Because the match is unchecked, numbers other than 1, 2 and 4–7 throw `MatchError`.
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
     * Descriptor-based access. The `require` compares descriptors by reference, so a field
     * descriptor from another message type fails here. Unlike `getFieldByNumber`, an empty host is
     * still returned as a `PString`, while unset message fields become `PEmpty`.
     */
    def getField(__field: _root_.scalapb.descriptors.FieldDescriptor): _root_.scalapb.descriptors.PValue = {
      _root_.scala.Predef.require(__field.containingMessage eq companion.scalaDescriptor)
      (__field.number: @_root_.scala.unchecked) match {
        case 1 => _root_.scalapb.descriptors.PString(validHost)
        case 2 => originalRequest.map(_.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 4 => messageResponse.fileDescriptorResponse.map(_.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 5 => messageResponse.allExtensionNumbersResponse.map(_.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 6 => messageResponse.listServicesResponse.map(_.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
        case 7 => messageResponse.errorResponse.map(_.toPMessage).getOrElse(_root_.scalapb.descriptors.PEmpty)
      }
    }
    /**
     * Renders the message in protobuf text format, keeping non-ASCII characters as they are.
     */
    def toProtoString: _root_.scala.Predef.String = _root_.scalapb.TextFormat.printToUnicodeString(this)
    def companion = grpc.reflection.v1alpha.reflection.ServerReflectionResponse
}

object ServerReflectionResponse extends scalapb.GeneratedMessageCompanion[grpc.reflection.v1alpha.reflection.ServerReflectionResponse] {
  /**
   * Implicit so that generic ScalaPB code can find this companion when it is given only the
   * message type.
   */
  implicit def messageCompanion: scalapb.GeneratedMessageCompanion[grpc.reflection.v1alpha.reflection.ServerReflectionResponse] = this
  /**
   * Reads tags until `readTag` returns 0, which marks end of input. Each tag is (field number <<
   * 3) | wire type, so 10, 18, 34, 42, 50 and 58 are fields 1, 2, 4, 5, 6 and 7, each
   * length-delimited.
   */
  def parseFrom(`_input__`: _root_.com.google.protobuf.CodedInputStream): grpc.reflection.v1alpha.reflection.ServerReflectionResponse = {
    var __validHost: _root_.scala.Predef.String = ""
    var __originalRequest: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ServerReflectionRequest] = _root_.scala.None
    var __messageResponse: grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.Empty
    // The builder stays null until the first unrecognized tag, so a message with no unknown fields
    // allocates none.
    var `_unknownFields__`: _root_.scalapb.UnknownFieldSet.Builder = null
    var _done__ = false
    while (!_done__) {
      val _tag__ = _input__.readTag()
      _tag__ match {
        case 0 => _done__ = true
        case 10 =>
          // A repeated occurrence of field 1 overwrites the earlier value, so the last string
          // wins. The read rejects bytes that are not valid UTF-8.
          __validHost = _input__.readStringRequireUtf8()
        case 18 =>
          // A second occurrence of field 2 is merged into the already-parsed request through
          // `readMessage(input, existing)` instead of replacing it.
          __originalRequest = Option(__originalRequest.fold(_root_.scalapb.LiteParser.readMessage[grpc.reflection.v1alpha.reflection.ServerReflectionRequest](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 34 =>
          // If the oneof already holds this same branch, the new bytes merge into it. If it holds
          // another branch, the accessor gives None, so a fresh message is read and the earlier
          // branch is discarded.
          __messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(__messageResponse.fileDescriptorResponse.fold(_root_.scalapb.LiteParser.readMessage[grpc.reflection.v1alpha.reflection.FileDescriptorResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 42 =>
          __messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(__messageResponse.allExtensionNumbersResponse.fold(_root_.scalapb.LiteParser.readMessage[grpc.reflection.v1alpha.reflection.ExtensionNumberResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 50 =>
          __messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(__messageResponse.listServicesResponse.fold(_root_.scalapb.LiteParser.readMessage[grpc.reflection.v1alpha.reflection.ListServiceResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        case 58 =>
          __messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(__messageResponse.errorResponse.fold(_root_.scalapb.LiteParser.readMessage[grpc.reflection.v1alpha.reflection.ErrorResponse](_input__))(_root_.scalapb.LiteParser.readMessage(_input__, _)))
        // Any other tag, including a known field number with an unexpected wire type, is handed to
        // the unknown-field builder and kept for re-serialization.
        case tag =>
          if (_unknownFields__ == null) {
            _unknownFields__ = new _root_.scalapb.UnknownFieldSet.Builder()
          }
          _unknownFields__.parseField(tag, _input__)
      }
    }
    // Assembles the immutable result only after the whole input has been consumed.
    grpc.reflection.v1alpha.reflection.ServerReflectionResponse(
        validHost = __validHost,
        originalRequest = __originalRequest,
        messageResponse = __messageResponse,
        unknownFields = if (_unknownFields__ == null) _root_.scalapb.UnknownFieldSet.empty else _unknownFields__.result()
    )
  }
  /**
   * Converts the descriptor-level representation into a message. A missing host becomes an empty
   * string, and a missing request becomes None.
   */
  implicit def messageReads: _root_.scalapb.descriptors.Reads[grpc.reflection.v1alpha.reflection.ServerReflectionResponse] = _root_.scalapb.descriptors.Reads{
    case _root_.scalapb.descriptors.PMessage(__fieldsMap) =>
      // Rejects maps whose field descriptors belong to another message type, compared by
      // reference.
      _root_.scala.Predef.require(__fieldsMap.keys.forall(_.containingMessage eq scalaDescriptor), "FieldDescriptor does not match message type.")
      grpc.reflection.v1alpha.reflection.ServerReflectionResponse(
        validHost = __fieldsMap.get(scalaDescriptor.findFieldByNumber(1).get).map(_.as[_root_.scala.Predef.String]).getOrElse(""),
        originalRequest = __fieldsMap.get(scalaDescriptor.findFieldByNumber(2).get).flatMap(_.as[_root_.scala.Option[grpc.reflection.v1alpha.reflection.ServerReflectionRequest]]),
        messageResponse = __fieldsMap.get(scalaDescriptor.findFieldByNumber(4).get).flatMap(_.as[_root_.scala.Option[grpc.reflection.v1alpha.reflection.FileDescriptorResponse]]).map(grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(_))
    .orElse[grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse](__fieldsMap.get(scalaDescriptor.findFieldByNumber(5).get).flatMap(_.as[_root_.scala.Option[grpc.reflection.v1alpha.reflection.ExtensionNumberResponse]]).map(grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(_)))
    .orElse[grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse](__fieldsMap.get(scalaDescriptor.findFieldByNumber(6).get).flatMap(_.as[_root_.scala.Option[grpc.reflection.v1alpha.reflection.ListServiceResponse]]).map(grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(_)))
    .orElse[grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse](__fieldsMap.get(scalaDescriptor.findFieldByNumber(7).get).flatMap(_.as[_root_.scala.Option[grpc.reflection.v1alpha.reflection.ErrorResponse]]).map(grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(_)))
    .getOrElse(grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.Empty)
      )
    // Any value other than a `PMessage` is rejected with a `RuntimeException`.
    case _ => throw new RuntimeException("Expected PMessage")
  }
  /**
   * Takes the message type at index 2 in `ReflectionProto`. The Java and Scala descriptors must
   * point at the same entry for `getField` and `messageReads` to accept this message's fields.
   */
  def javaDescriptor: _root_.com.google.protobuf.Descriptors.Descriptor = ReflectionProto.javaDescriptor.getMessageTypes().get(2)
  def scalaDescriptor: _root_.scalapb.descriptors.Descriptor = ReflectionProto.scalaDescriptor.messages(2)
  /**
   * Maps each message-typed field to the companion used to decode it. Field 1 is a string and has
   * no companion, so it, like any unlisted number, throws `MatchError`.
   */
  def messageCompanionForFieldNumber(__number: _root_.scala.Int): _root_.scalapb.GeneratedMessageCompanion[_] = {
    var __out: _root_.scalapb.GeneratedMessageCompanion[_] = null
    (__number: @_root_.scala.unchecked) match {
      case 2 => __out = grpc.reflection.v1alpha.reflection.ServerReflectionRequest
      case 4 => __out = grpc.reflection.v1alpha.reflection.FileDescriptorResponse
      case 5 => __out = grpc.reflection.v1alpha.reflection.ExtensionNumberResponse
      case 6 => __out = grpc.reflection.v1alpha.reflection.ListServiceResponse
      case 7 => __out = grpc.reflection.v1alpha.reflection.ErrorResponse
    }
    __out
  }
  /**
   * This message declares no nested message types.
   */
  lazy val nestedMessagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[_ <: _root_.scalapb.GeneratedMessage]] = Seq.empty
  /**
   * There are no enum fields, so every call throws `MatchError` with the requested number.
   */
  def enumCompanionForFieldNumber(__fieldNumber: _root_.scala.Int): _root_.scalapb.GeneratedEnumCompanion[_] = throw new MatchError(__fieldNumber)
  /**
   * Built lazily on first use; `unknownFields` takes its default, which is empty. The `get*`
   * accessors of messages that embed this type return it when the field is unset.
   */
  lazy val defaultInstance = grpc.reflection.v1alpha.reflection.ServerReflectionResponse(
    validHost = "",
    originalRequest = _root_.scala.None,
    messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.Empty
  )
  /**
   * Base of the oneof. By default every branch flag is false and every branch accessor is None;
   * each case below overrides only its own pair. So `fileDescriptorResponse` on an `ErrorResponse`
   * case returns None.
   */
  sealed trait MessageResponse extends _root_.scalapb.GeneratedOneof {
    /**
     * Every case except `Empty` reports itself as defined.
     */
    def isEmpty: _root_.scala.Boolean = false
    def isDefined: _root_.scala.Boolean = true
    def isFileDescriptorResponse: _root_.scala.Boolean = false
    def isAllExtensionNumbersResponse: _root_.scala.Boolean = false
    def isListServicesResponse: _root_.scala.Boolean = false
    def isErrorResponse: _root_.scala.Boolean = false
    def fileDescriptorResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.FileDescriptorResponse] = _root_.scala.None
    def allExtensionNumbersResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ExtensionNumberResponse] = _root_.scala.None
    def listServicesResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ListServiceResponse] = _root_.scala.None
    def errorResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ErrorResponse] = _root_.scala.None
  }
  object MessageResponse {
    @SerialVersionUID(0L)
    case object Empty extends grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = _root_.scala.Nothing
      override def isEmpty: _root_.scala.Boolean = true
      override def isDefined: _root_.scala.Boolean = false
      override def number: _root_.scala.Int = 0
      override def value: _root_.scala.Nothing = throw new java.util.NoSuchElementException("Empty.value")
    }
  
    @SerialVersionUID(0L)
    final case class FileDescriptorResponse(value: grpc.reflection.v1alpha.reflection.FileDescriptorResponse) extends grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = grpc.reflection.v1alpha.reflection.FileDescriptorResponse
      override def isFileDescriptorResponse: _root_.scala.Boolean = true
      override def fileDescriptorResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.FileDescriptorResponse] = Some(value)
      override def number: _root_.scala.Int = 4
    }
    @SerialVersionUID(0L)
    final case class AllExtensionNumbersResponse(value: grpc.reflection.v1alpha.reflection.ExtensionNumberResponse) extends grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = grpc.reflection.v1alpha.reflection.ExtensionNumberResponse
      override def isAllExtensionNumbersResponse: _root_.scala.Boolean = true
      override def allExtensionNumbersResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ExtensionNumberResponse] = Some(value)
      override def number: _root_.scala.Int = 5
    }
    @SerialVersionUID(0L)
    final case class ListServicesResponse(value: grpc.reflection.v1alpha.reflection.ListServiceResponse) extends grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = grpc.reflection.v1alpha.reflection.ListServiceResponse
      override def isListServicesResponse: _root_.scala.Boolean = true
      override def listServicesResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ListServiceResponse] = Some(value)
      override def number: _root_.scala.Int = 6
    }
    @SerialVersionUID(0L)
    final case class ErrorResponse(value: grpc.reflection.v1alpha.reflection.ErrorResponse) extends grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse {
      type ValueType = grpc.reflection.v1alpha.reflection.ErrorResponse
      override def isErrorResponse: _root_.scala.Boolean = true
      override def errorResponse: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ErrorResponse] = Some(value)
      override def number: _root_.scala.Int = 7
    }
  }
  /**
   * Lens helpers that let code update a `ServerReflectionResponse` nested inside a larger message
   * (`UpperPB`) without manual copying.
   */
  implicit class ServerReflectionResponseLens[UpperPB](_l: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.ServerReflectionResponse]) extends _root_.scalapb.lenses.ObjectLens[UpperPB, grpc.reflection.v1alpha.reflection.ServerReflectionResponse](_l) {
    def validHost: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Predef.String] = field(_.validHost)((c_, f_) => c_.copy(validHost = f_))
    /**
     * Reads through `getOriginalRequest`, so an unset field appears as the default request.
     * Writing always wraps the value with `Option`, so a non-null value becomes Some. Use
     * `optionalOriginalRequest` when the unset state itself matters.
     */
    def originalRequest: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.ServerReflectionRequest] = field(_.getOriginalRequest)((c_, f_) => c_.copy(originalRequest = Option(f_)))
    def optionalOriginalRequest: _root_.scalapb.lenses.Lens[UpperPB, _root_.scala.Option[grpc.reflection.v1alpha.reflection.ServerReflectionRequest]] = field(_.originalRequest)((c_, f_) => c_.copy(originalRequest = f_))
    /**
     * Setting through any branch lens replaces the whole oneof with that branch, just like the
     * matching `with*` method.
     */
    def fileDescriptorResponse: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.FileDescriptorResponse] = field(_.getFileDescriptorResponse)((c_, f_) => c_.copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.FileDescriptorResponse(f_)))
    def allExtensionNumbersResponse: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.ExtensionNumberResponse] = field(_.getAllExtensionNumbersResponse)((c_, f_) => c_.copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.AllExtensionNumbersResponse(f_)))
    def listServicesResponse: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.ListServiceResponse] = field(_.getListServicesResponse)((c_, f_) => c_.copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ListServicesResponse(f_)))
    def errorResponse: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.ErrorResponse] = field(_.getErrorResponse)((c_, f_) => c_.copy(messageResponse = grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse.ErrorResponse(f_)))
    /**
     * Gives direct access to the oneof value, including setting it to `Empty`.
     */
    def messageResponse: _root_.scalapb.lenses.Lens[UpperPB, grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse] = field(_.messageResponse)((c_, f_) => c_.copy(messageResponse = f_))
  }
  /**
   * Field numbers as constants. They match the numbers used in the tags, in `getFieldByNumber` and
   * in `messageCompanionForFieldNumber`.
   */
  final val VALID_HOST_FIELD_NUMBER = 1
  final val ORIGINAL_REQUEST_FIELD_NUMBER = 2
  final val FILE_DESCRIPTOR_RESPONSE_FIELD_NUMBER = 4
  final val ALL_EXTENSION_NUMBERS_RESPONSE_FIELD_NUMBER = 5
  final val LIST_SERVICES_RESPONSE_FIELD_NUMBER = 6
  final val ERROR_RESPONSE_FIELD_NUMBER = 7
  /**
   * Positional factory over the known fields only. Unknown fields take their empty default, so a
   * message built this way serializes just the given values.
   */
  def of(
    validHost: _root_.scala.Predef.String,
    originalRequest: _root_.scala.Option[grpc.reflection.v1alpha.reflection.ServerReflectionRequest],
    messageResponse: grpc.reflection.v1alpha.reflection.ServerReflectionResponse.MessageResponse
  ): _root_.grpc.reflection.v1alpha.reflection.ServerReflectionResponse = _root_.grpc.reflection.v1alpha.reflection.ServerReflectionResponse(
    validHost,
    originalRequest,
    messageResponse
  )
}
