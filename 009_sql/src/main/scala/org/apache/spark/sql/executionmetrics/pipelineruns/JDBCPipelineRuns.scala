/*
 * Stores and reads pipeline run records in a JDBC table through Spark. Each read builds a SQL
 * string, loads it with Spark's JDBC reader, decodes the rows as JDBCRuns and turns them into
 * PipelineRuns. Writes go the other way through fromPipelineToJDBCRuns and an append to the table.
 * Array and map fields are flattened into delimited strings on write and split again on read, so
 * both directions must use the same delimiters. Every operation returns a Future that runs on the
 * implicit ExecutionContext.
 */
package org.apache.spark.sql.executionmetrics.pipelineruns

import io.prophecy.libs.jsonrpc.{Filters, JDBC}
import org.apache.spark.sql.executionmetrics.pipelineruns.JDBCPipelineRuns._
import org.apache.spark.sql.executionmetrics.pipelineruns.JDBCPipelineRuns.JDBCRuns.fromPipelineToJDBCRuns
import org.apache.spark.sql.executionmetrics.PipelineRuns.Columns
import org.apache.spark.sql.executionmetrics.{checkExpiredRowPf, onFail, CreatedAt, Expired, JDBCUpdate, JobRunUid, JobUri, PipelineRuns, PipelineUri, TaskRunUid, UID}
import org.apache.spark.sql.executionmetrics.evolutions.Initializer.pipelineRunsTableWithSchema
import org.apache.spark.sql.{SaveMode, SparkSession}

import java.sql.Timestamp
import scala.collection.immutable
import scala.concurrent.{ExecutionContext, Future}

/**
 * Every string value put into a query is wrapped as String.valueOf(x).replace("'", "''"), which
 * doubles single quotes for a SQL literal: O'Brien becomes 'O''Brien'.
 */
class JDBCPipelineRuns(spark: SparkSession, sink: JDBC)(implicit ec: ExecutionContext)
  extends PipelineRunsDAO {

  /**
   * Single-row read. The whole result is collected on the driver and only the first row is kept.
   * The row goes through checkExpiredRowPf(uid), and onFail(uid) is used when no row comes back.
   */
  private def executeQuery(query: String, uid: String): Future[PipelineRuns] =
    Future {
      import spark.implicits._
      sink
        .appendInputOptions(spark.read.format("jdbc"))
        .option("query", query)
        .load()
        .as[JDBCRuns]
        .collect()
        .headOption
        .map(_.toPipelineRuns)
        .map(checkExpiredRowPf(uid))
        .getOrElse(onFail(uid))
    }

  /**
   * Multi-row read. All rows are collected into a List in the order the query returns them, with
   * no expiry check.
   */
  private def executeQuery(query: String): Future[List[PipelineRuns]] =
    Future {
      import spark.implicits._
      sink
        .appendInputOptions(spark.read.format("jdbc"))
        .option("query", query)
        .load()
        .as[JDBCRuns]
        .collect()
        .toList
        .map(_.toPipelineRuns)
    }

  override def getByPipelineID(pipelineURI: String,
                               limit: Int,
                               filters: Filters): Future[immutable.Seq[PipelineRuns]] = {
    // Leaves out expired rows and lists the newest first. Ties on created_at are ordered by uid so
    // a given limit always cuts at the same place.
    val query =
      s"""SELECT * from ${pipelineRunsTableWithSchema(sink)} WHERE $PipelineUri = '${String.valueOf(pipelineURI).replace("'", "''")}' and $Expired = false ${Filters.partitionQueries(
        filters
      )} order by $CreatedAt desc, $UID asc limit $limit """.stripMargin

    executeQuery(query)
  }

  override def getByJobId(jobUri: String, limit: Int, filters: Filters): Future[immutable.Seq[PipelineRuns]] = {
    // Unlike getByPipelineID, this does not exclude expired rows and sorts by created_at
    // ascending, so the oldest runs come first.
    val query =
      s"""SELECT * FROM ${pipelineRunsTableWithSchema(sink)} WHERE $JobUri = '${String.valueOf(jobUri).replace("'", "''")}' ${Filters.partitionQueries(
        filters
      )} order by $CreatedAt limit $limit"""

    executeQuery(query)
  }

  override def getByTaskRunJobRunAndJobId(taskRunUID: String,
                                          jobRunUID: String,
                                          jobURI: Option[String],
                                          filters: Filters
                           ): Future[PipelineRuns] = {
    val query =
      s"""SELECT * FROM ${pipelineRunsTableWithSchema(sink)} WHERE $TaskRunUid = '${String.valueOf(taskRunUID).replace("'", "''")}' AND $JobRunUid = '${String.valueOf(jobRunUID).replace("'", "''")}' ${Filters.partitionQueries(
        filters
      )}"""
    // The job URI condition goes after the partition filter fragment and is joined with AND. It is
    // left out when jobURI is None.
    val filterQuery =
      jobURI
        .map { jobUri =>
          query + s" AND $JobUri = '${String.valueOf(jobUri).replace("'", "''")}'"
        }
        .getOrElse(query)

    executeQuery(filterQuery, taskRunUID)
  }

  /**
   * Writes one row in append mode and completes with the same pipelineRuns it was given. A failed
   * write fails the Future.
   */
  override def add(pipelineRuns: PipelineRuns): Future[PipelineRuns] =
    Future {
      spark
        .createDataFrame(
          Seq(pipelineRuns)
            .map(fromPipelineToJDBCRuns)
        )
        .write
        .format("jdbc")
        .mode(SaveMode.Append)
        .option("url", sink.url)
        .option("dbtable", s"${sink.db}.pipeline_runs")
        .option("user", sink.userName)
        .option("password", sink.password)
        .option("driver", sink.driverKlass)
        .option("createTableColumnTypes", Columns)
        .save()
    }.map(_ => pipelineRuns)

  override def historicalView(pipelineUID: String,
                              runId: String,
                              updatedBy: String,
                              filters: Filters
                 ): Future[PipelineRuns] =
    // Ignores pipelineUID and updatedBy and looks up the run by runId alone.
    getByID(runId, filters)

  /**
    * Gets the PipelineRuns by 'uid'
    */
  override def getByID(id: String,
                       filters: Filters,
                       expiredRuns: Boolean
                      ): Future[PipelineRuns] = {
    val query =
      // The expiredRuns flag chooses between live and expired rows. The fragment from
      // partitionQueries is put directly before "limit 1" with no space of its own.
      s"SELECT * FROM ${pipelineRunsTableWithSchema(sink)} where $UID = '${String.valueOf(id).replace("'", "''")}' and $Expired = $expiredRuns ${Filters
        .partitionQueries(filters)}limit 1"
    executeQuery(query, id)
  }

  override def getByIDs(uids: List[String], filters: Filters): Future[List[PipelineRuns]] = {
    val query =
      // Each uid is escaped and quoted on its own, then joined with commas into one IN list.
      s"SELECT * FROM ${pipelineRunsTableWithSchema(sink)} where $UID IN (${uids.map(uid => s"'${String.valueOf(uid).replace("'", "''")}'").mkString(",")}) ${Filters
        .partitionQueries(filters)}"
    executeQuery(query)
  }

  override def expire(uid: String, filters: Filters): Future[Unit] = {
    val query =
      // Marks the row as expired by setting the flag instead of deleting it. Running the update is
      // left to JDBCUpdate.
      s"update ${pipelineRunsTableWithSchema(sink)} set $Expired = 'true' where $UID = '${String.valueOf(uid).replace("'", "''")}' ${Filters.partitionQueries(filters)}".stripMargin
    JDBCUpdate(sink, query)
  }

}

object JDBCPipelineRuns {

  /**
   * Sits between a key and its value when workflow_code is flattened.
   */
  val KeyPairDelimiter = "@@@__keyPair__@@@"

  /**
   * Sits between the flattened key-value entries. Neither delimiter contains a regex
   * metacharacter, so String.split treats both as literal text.
   */
  val ArrayDelimiter: String = "__@@__Array__@@__"

  /**
    * PipelineRuns schema for JDBC Sink
    */
  case class JDBCRuns(uid: String,
                      pipeline_uri: String,
                      job_uri: Option[String] = None,
                      job_run_uid: String,
                      task_run_uid: String,
                      status: String,
                      fabric_uid: String,
                      time_taken: Option[Long] = None,
                      rows_read: Option[Long] = None,
                      rows_written: Option[Long] = None,
                      created_at: Option[Timestamp] = None,
                      created_by: String,
                      run_type: String,
                      input_datasets: Option[String] = None,
                      output_datasets: Option[String] = None,
                      workflow_code: Option[String] = None,
                      expired: Option[Boolean] = Some(false),
                      branch: Option[String] = None) {

    /**
     * Datasets are split on commas, so a dataset name that holds a comma comes back as two
     * entries.
     */
    def toPipelineRuns: PipelineRuns =
      PipelineRuns(
        uid,
        pipeline_uri,
        job_uri,
        job_run_uid,
        task_run_uid,
        status,
        fabric_uid,
        time_taken,
        rows_read,
        rows_written,
        created_at = created_at,
        created_by = created_by,
        run_type,
        input_datasets.map(x => x.split(",")),
        output_datasets.map(x => x.split(",")),
        workflow_code.map(
          code =>
            code
              .split(ArrayDelimiter)
              .map(_.split(KeyPairDelimiter) match {
                // Pairs that do not split into exactly two parts are dropped. "k@@@__keyPair__@@@"
                // splits to Array("k") because split removes trailing empty strings, so an entry
                // with an empty value is lost.
                case Array(key, value) => Some(key -> value)
                case _ => None
              })
              .collect {
                // A map that was empty when stored is read as "", which splits to one unmatched
                // piece, so it comes back as Some(empty map).
                case Some(x) => x
              }
              .toMap[String, String]
        ),
        expired,
        branch
      )
  }

  object JDBCRuns {

    def fromPipelineToJDBCRuns(runs: PipelineRuns): JDBCRuns =
      JDBCRuns(
        uid = runs.uid,
        pipeline_uri = runs.pipeline_uri,
        job_uri = runs.job_uri,
        job_run_uid = runs.job_run_uid,
        task_run_uid = runs.task_run_uid,
        status = runs.status,
        fabric_uid = runs.fabric_uid,
        time_taken = runs.time_taken,
        rows_read = runs.rows_read,
        rows_written = runs.rows_written,
        created_at = runs.created_at,
        created_by = runs.created_by,
        run_type = runs.run_type,
        input_datasets = runs.input_datasets.map(_.mkString(",")),
        output_datasets = runs.output_datasets.map(_.mkString(",")),
        workflow_code = runs.workflow_code.map(
          map =>
            map
              .map {
                // Map(a -> 1, b -> 2) is stored as
                // "a@@@__keyPair__@@@1__@@__Array__@@__b@@@__keyPair__@@@2".
                case (key, value) => s"$key$KeyPairDelimiter$value"
              }
              .mkString(ArrayDelimiter)
        ),
        expired = runs.expired,
        branch = runs.branch
      )

  }

}
