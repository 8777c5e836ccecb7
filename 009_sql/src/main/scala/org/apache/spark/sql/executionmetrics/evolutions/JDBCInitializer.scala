/*
 * Implements Initializer for a JDBC sink with initialize and cleanup that both do nothing, so
 * calling either has no effect.
 */
package org.apache.spark.sql.executionmetrics.evolutions

import io.prophecy.libs.jsonrpc.JDBC
import org.apache.spark.sql.SparkSession

import scala.concurrent.ExecutionContext

class JDBCInitializer(spark: SparkSession, sink: JDBC)(implicit ec: ExecutionContext) extends Initializer {
  override def initialize(): Unit = {}

  override def cleanup(): Unit = {}

}
