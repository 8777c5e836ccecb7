/*
 * Spark execution outcomes keyed by session and job; because Result is sealed, matches on it can
 * be checked for exhaustiveness.
 */
package org.apache.spark.sql.event

sealed trait Result {
  val job: String
  val session: String
}
/**
 * Definition of Spark Execution status.
 */
case class Succeeded(session: String, job: String, msg: String) extends Result
case class Failed(session: String, job: String, exception: Throwable)
  extends Result
