/*
 * Holds the encoded descriptor of a protobuf file and turns it into both a ScalaPB descriptor and
 * a Java protobuf descriptor, each built on first access. Both descriptors parse the same byte
 * array, which is decoded once and then cached, so which view is asked for first does not matter.
 * The companion list lets ScalaPB find the Scala companion for each message declared in the file.
 * The file is built with no dependency descriptors on either side.
 */
package grpc.reflection.v1alpha.reflection

object ReflectionProto extends _root_.scalapb.GeneratedFileObject {
  /**
   * Left empty, which matches the empty dependency array given to the Java builder below, so the
   * Scala and Java descriptors are built against the same set of imports.
   */
  lazy val dependencies: Seq[_root_.scalapb.GeneratedFileObject] = Seq.empty
  /**
   * Holds the eight message companions ScalaPB uses to tie each message type in this file to its
   * generated Scala class.
   */
  lazy val messagesCompanions: Seq[_root_.scalapb.GeneratedMessageCompanion[
    _ <: _root_.scalapb.GeneratedMessage]] = Seq(
    grpc.reflection.v1alpha.reflection.ServerReflectionRequest,
    grpc.reflection.v1alpha.reflection.ExtensionRequest,
    grpc.reflection.v1alpha.reflection.ServerReflectionResponse,
    grpc.reflection.v1alpha.reflection.FileDescriptorResponse,
    grpc.reflection.v1alpha.reflection.ExtensionNumberResponse,
    grpc.reflection.v1alpha.reflection.ListServiceResponse,
    grpc.reflection.v1alpha.reflection.ServiceResponse,
    grpc.reflection.v1alpha.reflection.ErrorResponse
  )
  /**
   * Private and lazy, so the base64 text is decoded only when one of the descriptors is first
   * built, and both then reuse the same array.
   */
  private lazy val ProtoBytes: Array[Byte] =
      // The Seq of string pieces is joined with mkString into one string before decoding; here it
      // holds a single piece.
      _root_.scalapb.Encoding.fromBase64(scala.collection.immutable.Seq(
  """CihncnBjL3JlZmxlY3Rpb24vdjFhbHBoYS9yZWZsZWN0aW9uLnByb3RvEhdncnBjLnJlZmxlY3Rpb24udjFhbHBoYSKFBAoXU
  2VydmVyUmVmbGVjdGlvblJlcXVlc3QSHQoEaG9zdBgBIAEoCUIJ4j8GEgRob3N0UgRob3N0Ej8KEGZpbGVfYnlfZmlsZW5hbWUYA
  yABKAlCE+I/EBIOZmlsZUJ5RmlsZW5hbWVIAFIOZmlsZUJ5RmlsZW5hbWUSUQoWZmlsZV9jb250YWluaW5nX3N5bWJvbBgEIAEoC
  UIZ4j8WEhRmaWxlQ29udGFpbmluZ1N5bWJvbEgAUhRmaWxlQ29udGFpbmluZ1N5bWJvbBKFAQoZZmlsZV9jb250YWluaW5nX2V4d
  GVuc2lvbhgFIAEoCzIpLmdycGMucmVmbGVjdGlvbi52MWFscGhhLkV4dGVuc2lvblJlcXVlc3RCHOI/GRIXZmlsZUNvbnRhaW5pb
  mdFeHRlbnNpb25IAFIXZmlsZUNvbnRhaW5pbmdFeHRlbnNpb24SYgodYWxsX2V4dGVuc2lvbl9udW1iZXJzX29mX3R5cGUYBiABK
  AlCHuI/GxIZYWxsRXh0ZW5zaW9uTnVtYmVyc09mVHlwZUgAUhlhbGxFeHRlbnNpb25OdW1iZXJzT2ZUeXBlEjgKDWxpc3Rfc2Vyd
  mljZXMYByABKAlCEeI/DhIMbGlzdFNlcnZpY2VzSABSDGxpc3RTZXJ2aWNlc0IRCg9tZXNzYWdlX3JlcXVlc3QikQEKEEV4dGVuc
  2lvblJlcXVlc3QSPAoPY29udGFpbmluZ190eXBlGAEgASgJQhPiPxASDmNvbnRhaW5pbmdUeXBlUg5jb250YWluaW5nVHlwZRI/C
  hBleHRlbnNpb25fbnVtYmVyGAIgASgFQhTiPxESD2V4dGVuc2lvbk51bWJlclIPZXh0ZW5zaW9uTnVtYmVyIt0FChhTZXJ2ZXJSZ
  WZsZWN0aW9uUmVzcG9uc2USLQoKdmFsaWRfaG9zdBgBIAEoCUIO4j8LEgl2YWxpZEhvc3RSCXZhbGlkSG9zdBJxChBvcmlnaW5hb
  F9yZXF1ZXN0GAIgASgLMjAuZ3JwYy5yZWZsZWN0aW9uLnYxYWxwaGEuU2VydmVyUmVmbGVjdGlvblJlcXVlc3RCFOI/ERIPb3JpZ
  2luYWxSZXF1ZXN0Ug9vcmlnaW5hbFJlcXVlc3QSiAEKGGZpbGVfZGVzY3JpcHRvcl9yZXNwb25zZRgEIAEoCzIvLmdycGMucmVmb
  GVjdGlvbi52MWFscGhhLkZpbGVEZXNjcmlwdG9yUmVzcG9uc2VCG+I/GBIWZmlsZURlc2NyaXB0b3JSZXNwb25zZUgAUhZmaWxlR
  GVzY3JpcHRvclJlc3BvbnNlEpkBCh5hbGxfZXh0ZW5zaW9uX251bWJlcnNfcmVzcG9uc2UYBSABKAsyMC5ncnBjLnJlZmxlY3Rpb
  24udjFhbHBoYS5FeHRlbnNpb25OdW1iZXJSZXNwb25zZUIg4j8dEhthbGxFeHRlbnNpb25OdW1iZXJzUmVzcG9uc2VIAFIbYWxsR
  Xh0ZW5zaW9uTnVtYmVyc1Jlc3BvbnNlEn8KFmxpc3Rfc2VydmljZXNfcmVzcG9uc2UYBiABKAsyLC5ncnBjLnJlZmxlY3Rpb24ud
  jFhbHBoYS5MaXN0U2VydmljZVJlc3BvbnNlQhniPxYSFGxpc3RTZXJ2aWNlc1Jlc3BvbnNlSABSFGxpc3RTZXJ2aWNlc1Jlc3Bvb
  nNlEmMKDmVycm9yX3Jlc3BvbnNlGAcgASgLMiYuZ3JwYy5yZWZsZWN0aW9uLnYxYWxwaGEuRXJyb3JSZXNwb25zZUIS4j8PEg1lc
  nJvclJlc3BvbnNlSABSDWVycm9yUmVzcG9uc2VCEgoQbWVzc2FnZV9yZXNwb25zZSJmChZGaWxlRGVzY3JpcHRvclJlc3BvbnNlE
  kwKFWZpbGVfZGVzY3JpcHRvcl9wcm90bxgBIAMoDEIY4j8VEhNmaWxlRGVzY3JpcHRvclByb3RvUhNmaWxlRGVzY3JpcHRvclByb
  3RvIpMBChdFeHRlbnNpb25OdW1iZXJSZXNwb25zZRI3Cg5iYXNlX3R5cGVfbmFtZRgBIAEoCUIR4j8OEgxiYXNlVHlwZU5hbWVSD
  GJhc2VUeXBlTmFtZRI/ChBleHRlbnNpb25fbnVtYmVyGAIgAygFQhTiPxESD2V4dGVuc2lvbk51bWJlclIPZXh0ZW5zaW9uTnVtY
  mVyImcKE0xpc3RTZXJ2aWNlUmVzcG9uc2USUAoHc2VydmljZRgBIAMoCzIoLmdycGMucmVmbGVjdGlvbi52MWFscGhhLlNlcnZpY
  2VSZXNwb25zZUIM4j8JEgdzZXJ2aWNlUgdzZXJ2aWNlIjAKD1NlcnZpY2VSZXNwb25zZRIdCgRuYW1lGAEgASgJQgniPwYSBG5hb
  WVSBG5hbWUidgoNRXJyb3JSZXNwb25zZRItCgplcnJvcl9jb2RlGAEgASgFQg7iPwsSCWVycm9yQ29kZVIJZXJyb3JDb2RlEjYKD
  WVycm9yX21lc3NhZ2UYAiABKAlCEeI/DhIMZXJyb3JNZXNzYWdlUgxlcnJvck1lc3NhZ2UykwEKEFNlcnZlclJlZmxlY3Rpb24Sf
  woUU2VydmVyUmVmbGVjdGlvbkluZm8SMC5ncnBjLnJlZmxlY3Rpb24udjFhbHBoYS5TZXJ2ZXJSZWZsZWN0aW9uUmVxdWVzdBoxL
  mdycGMucmVmbGVjdGlvbi52MWFscGhhLlNlcnZlclJlZmxlY3Rpb25SZXNwb25zZSgBMAFiBnByb3RvMw=="""
      ).mkString)
  /**
   * Builds ScalaPB's own descriptor model from the parsed proto, resolving types against the
   * scalaDescriptor of each dependency, which is none here.
   */
  lazy val scalaDescriptor: _root_.scalapb.descriptors.FileDescriptor = {
    // Throws InvalidProtocolBufferException if the bytes are not a valid FileDescriptorProto;
    // since this is a lazy val, a failed first access is retried on the next access.
    val scalaProto = com.google.protobuf.descriptor.FileDescriptorProto.parseFrom(ProtoBytes)
    _root_.scalapb.descriptors.FileDescriptor.buildFrom(scalaProto, dependencies.map(_.scalaDescriptor))
  }
  /**
   * Parses the same bytes a second time, this time with the Java protobuf classes, because the
   * Java and ScalaPB descriptor types are separate and neither is built from the other.
   */
  lazy val javaDescriptor: com.google.protobuf.Descriptors.FileDescriptor = {
    val javaProto = com.google.protobuf.DescriptorProtos.FileDescriptorProto.parseFrom(ProtoBytes)
    com.google.protobuf.Descriptors.FileDescriptor.buildFrom(javaProto, Array(
    ))
  }
  /**
   * Forwards to the lazy val, so each call returns the same cached Java descriptor.
   */
  def descriptor: com.google.protobuf.Descriptors.FileDescriptor = javaDescriptor
}
