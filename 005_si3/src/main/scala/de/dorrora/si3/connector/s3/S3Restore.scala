package de.dorrora.si3.connector.s3

/** Restore messages that MyPrioMailbox hands out first. */
object S3Restore {
  case class ReadS3Restore(key: String)
  case class SkipS3Restore(key: String)
  case class RewindS3Restore(key: String)
  case class SyntheticReadS3Restore(key: String)
}
