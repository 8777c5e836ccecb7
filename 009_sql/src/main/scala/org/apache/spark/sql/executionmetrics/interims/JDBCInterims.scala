/*
 * Stores and reads interim payloads in a JDBC database through Spark. addMulti turns id/content
 * pairs into Interims rows and appends them with Spark's JDBC writer. get and getByIDs build SQL
 * by UID plus partition filters and load rows back using the sink's input options. All database
 * work runs in Futures on the implicit execution context.
 */
package org.apache.spark.sql.executionmetrics.interims
import java.sql.Timestamp

import io.prophecy.libs.jsonrpc.{Filters, JDBC, SinkType}
import org.apache.spark.sql.{SaveMode, SparkSession}
import org.apache.spark.sql.executionmetrics.{Interims, UID}
import org.apache.spark.sql.executionmetrics.evolutions.Initializer.schemaName

import scala.concurrent.{ExecutionContext, Future}

class JDBCInterims(
                    spark: SparkSession,
                    user: String,
                    sink: JDBC
                  )(implicit ec: ExecutionContext)
  extends InterimsTable {

  /**
   * No setup is needed here, since Spark's JDBC append creates the table if it is missing.
   */
  override def initialize(): Unit = {}

  def tableName(user: String, sink: SinkType): String = JDBCInterims.tableName(user, sink)

  /**
   * The table name is the sink db, then the schema, then "interims" plus the user with
   * non-alphanumerics stripped. For example, user "a.b-c" gives "interimsabc".
   */
  val table: String = s"${sink.db}.${tableName(user, sink)}"

  override def addMulti(listOfIdToInterims: List[(String, String)],
                        updatedBy: String,
                        fabricId: String,
                        createdAt: Timestamp
                       ): Future[List[String]] = {
    val seqOfInterims = listOfIdToInterims.map {
      case (id, content) => Interims(id, content, updatedBy, fabricId, createdAt)
    }
    Future {
      import spark.implicits._

      spark
        .createDataFrame(seqOfInterims)
        .write
        .format("jdbc")
        .mode(SaveMode.Append)
        .option("url", sink.url)
        .option("dbtable", table)
        .option("user", sink.userName)
        .option("password", sink.password)
        .option("driver", sink.driverKlass)
        .option("createTableColumnTypes", Interims.Columns)
        .save()
    }.map(_ => seqOfInterims.map(_.interim))
  }

  override def get(uid: String, filters: Filters): Future[Option[String]] = {
    // Single quotes are doubled, so uid o'k becomes 'o''k'.
    val tableQuery = s"SELECT * FROM $table where $UID = '${uid.replace("'", "''")}' ${Filters.partitionQueries(filters)}"

    Future {
      import spark.implicits._
      val dataset = sink.appendInputOptions(spark.read.format("jdbc"))
        .option("query", tableQuery)
        .load()
      // Returns the first matching row's content, or None when no rows match.
      dataset.as[Interims].collect().headOption.map(_.interim)
    }
  }

  override def getByIDs(uids: List[String], filters: Filters): Future[List[String]] = {
    // Each id is quoted and escaped like in get, then joined with commas.
    val tableQuery = s"SELECT * FROM $table where $UID IN (${uids
      .map(x => s"'${x.replace("'", "''")}'")
      .mkString(",")}) ${Filters.partitionQueries(filters)}"

    Future {
      import spark.implicits._
      val dataset = sink.appendInputOptions(spark.read.format("jdbc"))
        .option("query", tableQuery)
        .load()
      dataset.as[Interims].collect().toList.map(_.interim)
    }
  }

}

object JDBCInterims {
  def tableName(user: String, sink: SinkType): String = s"${schemaName(sink)}.interims${user.replaceAll("[^a-zA-Z0-9]", "")}"
}
