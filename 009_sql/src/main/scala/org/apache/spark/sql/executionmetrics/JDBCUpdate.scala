package org.apache.spark.sql.executionmetrics

import io.prophecy.libs.jsonrpc.JDBC

import scala.concurrent.{ExecutionContext, Future}

object JDBCUpdate {
  /**
   * An UPDATE run through the reader's query option would be wrapped in a SELECT, so it runs on
   * its own connection.
   */
  def apply(sink: JDBC, query: String)(implicit ec: ExecutionContext): Future[Unit] =
    Future {
      Class.forName(sink.driverKlass)
      val connection = java.sql.DriverManager.getConnection(sink.url, sink.userName, sink.password)
      try connection.createStatement().executeUpdate(query) finally connection.close()
    }.map(_ => ())
}
