/*
 * Reads and writes component-run records in a relational database through Spark's JDBC source.
 * Each lookup builds a SQL string against the component-runs table, sometimes joined with the
 * pipeline-runs table or an interims table. String inputs are escaped by doubling single quotes,
 * and partition conditions from Filters are appended. The query runs inside a Future on the
 * implicit ExecutionContext, and the rows are collected to the driver as typed records. Inserts
 * append a DataFrame over JDBC, and expire issues an UPDATE through JDBCUpdate; some readers take
 * their connection options from filters.sink, cast to the JDBC type, rather than from the
 * constructor's sink.
 */
package org.apache.spark.sql.executionmetrics.componentruns

import com.typesafe.scalalogging.LazyLogging
import io.prophecy.libs.jsonrpc
import io.prophecy.libs.jsonrpc.Filters
import org.apache.spark.sql.SaveMode.Append
import org.apache.spark.sql.SparkSession
import org.apache.spark.sql.event.metadata.DatasetType
import org.apache.spark.sql.executionmetrics.evolutions.Initializer
import org.apache.spark.sql.executionmetrics.interims._
import org.apache.spark.sql.executionmetrics._

import scala.collection.immutable.Seq
import scala.concurrent.{ExecutionContext, Future}

/**
 * The sink supplies both the connection options for reads and the schema-qualified table names,
 * and ec runs every Future created here.
 */
class JDBCComponentRuns(spark: SparkSession, sink: jsonrpc.JDBC)(implicit ec: ExecutionContext)
  extends ComponentRunsDAO with LazyLogging {

  import spark.implicits._

  /**
   * Keeps only the first returned row and passes it through checkExpiredRowPf(uid). When the query
   * returns nothing, the result comes from onFail(uid), so anything onFail throws fails the
   * Future.
   */
  private def executeQuery(query: String, uid: String): Future[ComponentRuns] =
    Future {
      sink.appendInputOptions(spark.read.format("jdbc"))
        .option("query", query).load().as[ComponentRuns].collect().headOption.map(checkExpiredRowPf(uid))
        .getOrElse(
          onFail(uid)
        )
    }

  /**
   * Returns every collected row in the order the SQL gives; no paging or trimming happens here.
   */
  private def executeQuery(query: String): Future[List[ComponentRuns]] =
    Future {
      sink.appendInputOptions(spark.read.format("jdbc"))
        .option("query", query).load().as[ComponentRuns].collect().toList
    }

  /**
   * The query should select exactly one column, because as[String] decodes a single-column result.
   */
  private def executeQueryAsString(query: String): Future[List[String]] =
    Future {
      sink.appendInputOptions(spark.read.format("jdbc"))
        .option("query", query).load().as[String].collect().toList
    }

  override def getDatasetRunWithRunStatus(
    datasetURI: String,
    limit: Int,
    filters: Filters
  ): Future[List[ComponentRunsWithStatus]] = {

    import org.apache.spark.sql.executionmetrics.evolutions.Initializer.{ComponentRunsTableName, PipelineRunsTableName, componentRunsTableWithSchema, pipelineRunsTableWithSchema}

    // The SQL caps the result at 1000 rows whatever limit is, and the paging below is applied in
    // memory to those rows.
    val query = {
      s""" SELECT $ComponentRunsTableName.*, $PipelineRunsTableName.$Status FROM ${componentRunsTableWithSchema(sink)} as $ComponentRunsTableName """ +
        s"""Inner join ${pipelineRunsTableWithSchema(sink)} as $PipelineRunsTableName on """ +
        s"""$ComponentRunsTableName.$PipelineRunUid = $PipelineRunsTableName.$UID and """ +
        s"""$ComponentRunsTableName.$ComponentUri = '${datasetURI.replace("'", "''")}' ${Filters.partitionQueries(filters, Some(ComponentRunsTableName))} and """ +
        s"""$ComponentRunsTableName.$Expired = false order by $ComponentRunsTableName.$CreatedAt desc limit 1000"""
    }

    val response = Future {
      sink.appendInputOptions(spark.read.format("jdbc"))
        .option("query", query).load().as[ComponentRunsWithStatus].collect().toList
    }

    // Cursor paging skips rows up to and including the one whose uid equals lastUID, then keeps
    // limit rows. For uids a,b,c,d with lastUID b and limit 1, dropWhile leaves b,c,d, drop(1)
    // leaves c,d, and slice gives c. If lastUID is not among the rows, dropWhile empties the list
    // and the result is empty.
    if (filters.lastUID.isDefined)
      response.map(_.dropWhile(run => !filters.lastUID.contains(run.uid)).drop(1).slice(0, limit))
    else
      response.map(_.slice(0, limit))
  }

  override def getDatasetRunByID(uid: String, filters: Filters): Future[ComponentRuns] = {
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} " +
      s"where $UID = '${uid.replace("'", "''")}' " +
      s"and $ComponentType in (${DatasetType.toListAsString}) " +
      s"and $Expired = false ${Filters.partitionQueries(filters)}"
    executeQuery(query, uid)
  }

  override def getDatasetRunsByDatasetID(datasetURI: String,
                                limit: Int,
                                offsetUIDOptional: Option[Int],
                                filters: Filters): Future[Seq[ComponentRuns]] = {
    // The SQL limit is widened by the offset so the caller can skip that many rows itself; limit
    // 10 with offset 5 asks for 15 rows, and the list is returned untrimmed.
    val maxLimit = limit + offsetUIDOptional.getOrElse(0)

    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} " +
      s"where $ComponentUri = '${datasetURI.replace("'", "''")}' and $Expired = false ${Filters.partitionQueries(filters)} " +
      s"order By $CreatedAt desc limit $maxLimit"
    executeQuery(query)
  }

  override def getDatasetRunsByDatasetAndFabricID(datasetURI: String,
                                         limit: Int,
                                         filters: Filters): Future[Seq[ComponentRuns]] = {
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} " +
      s"where $ComponentUri = '${datasetURI.replace("'", "''")}' ${Filters.partitionQueries(filters)} and $Expired = 'false' " +
      s"order By $CreatedAt desc limit $limit"
    executeQuery(query)
  }

  override def getByPipelineID(pipelineURI: String, limit: Int, filters: Filters): Future[Seq[ComponentRuns]] = {
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} " +
      s"where $PipelineUri = '${pipelineURI.replace("'", "''")}' and $Expired = false ${Filters.partitionQueries(filters)} " +
      s"order by $CreatedAt desc limit $limit"
    executeQuery(query)
  }

  override def getDatasetRunsByPipelineID(pipelineURI: String,
                                 limit: Int,
                                 filters: Filters): Future[Seq[ComponentRuns]] = {
    // Only rows whose component type is one of the dataset types listed by
    // DatasetType.toListAsString are returned, newest first.
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} where " +
      s"$PipelineUri = '${pipelineURI.replace("'", "''")}' and $Expired = false and $ComponentType IN (${DatasetType.toListAsString}) " +
      s"${Filters.partitionQueries(filters)} order By $CreatedAt desc limit $limit"
    executeQuery(query)
  }

  override def getByPipelineRunID(pipelineRunID: String,
                         expiredRuns: Boolean,
                         filters: Filters): Future[Seq[ComponentRuns]] = {
    // expiredRuns selects either the expired or the live rows, never both; no ordering or limit is
    // applied.
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} where " +
      s"$PipelineRunUid = '${pipelineRunID.replace("'", "''")}' and $Expired = $expiredRuns ${Filters.partitionQueries(filters)} "
    executeQuery(query)
  }

  override def getIDsByPipelineRunID(pipelineRunID: String, filters: Filters): Future[Seq[String]] = {
    val query = s"SELECT $UID FROM ${Initializer.componentRunsTableWithSchema(sink)} where " +
      s"$PipelineRunUid = '${pipelineRunID.replace("'", "''")}' and $Expired = false ${Filters.partitionQueries(filters)}"
    executeQueryAsString(query)
  }

  override def getDatasetRunsByPipelineRunID(pipelineRunID: String,
                                    limit: Int,
                                    filters: Filters): Future[Seq[ComponentRuns]] = {
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} where " +
      s"$PipelineRunUid = '${pipelineRunID.replace("'", "''")}' and $Expired = false and $ComponentType IN (${DatasetType.toListAsString}) " +
      s"${Filters.partitionQueries(filters)} order By $CreatedAt desc limit $limit"
    executeQuery(query)
  }

  /**
   * There is no Expired condition here, so expired rows are included; rows come back oldest first
   * by creation time.
   */
  override def getByPipelineRunIDAndInterimComponentPort(pipelineRunUID: String, port: String, filters: Filters): Future[List[ComponentRuns]] = {
    val query = s" SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} where " +
      s"$PipelineRunUid = '${pipelineRunUID.replace("'", "''")}' and $InterimOutPort = '${port.replace("'", "''")}' ${Filters.partitionQueries(filters)} order by $CreatedAt"

    executeQuery(query)
  }

  /**
   * Appends the rows to component_runs under sink.db using the sink's credentials and driver.
   * Spark uses createTableColumnTypes only when it has to create the table. The Future yields the
   * same input list once save completes.
   */
  override def addValues(componentRuns: List[ComponentRuns]): Future[List[ComponentRuns]] = {
    Future {
      spark
        .createDataFrame(componentRuns)
        .write
        .format("jdbc")
        .mode(Append)
        .option("url", sink.url)
        .option("dbtable", s"${sink.db}.component_runs")
        .option("user", sink.userName)
        .option("password", sink.password)
        .option("driver", sink.driverKlass)
        .option(
          "createTableColumnTypes",
          ComponentRuns.Columns
        )
        .save()
    }.map(_ => componentRuns)
  }

  /**
   * Works in two steps. First it reads the creator of the pipeline run's component rows and keeps
   * the first one, which names the interims table through JDBCInterims.tableName. Then it joins
   * that table with component_runs on uid. Only the Some case is matched, so when no row is found
   * the Future fails with a MatchError.
   */
  override def getInterimsForPipelineRunId(pipelineRunId: String, updatedBy: String, filters: Filters): Future[List[InterimResponse]] = {
    val pipelineQuery =
      s" SELECT $CreatedBy from ${Initializer.componentRunsTableWithSchema(sink)} where pipeline_run_uid = '${pipelineRunId.replace("'", "''")}' ${Filters.partitionQueries(filters)}"
    logger.info("pipelineQuery ---> " + pipelineQuery)
    Future {
      filters
        .sink
        .asInstanceOf[jsonrpc.JDBC]
        .appendInputOptions(spark.read.format("jdbc"))
        .option("query", pipelineQuery)
        .load
        .as[String]
        .collect()
        .headOption
    }.map {
      case Some(createdBy: String) =>
        // Four component-run columns are qualified with the component-runs table alias, and the
        // interim payload comes from the interims alias. Together they give the columns that
        // InterimResponse is decoded from.
        val listOfKeysToSelect =
          (
            List(UID, InterimComponentName, InterimOutPort, InterimProcessId)
              .map(x => s"${Initializer.ComponentRunsTableName}.$x") ++
              List(s"interims.$Interim")
            )
            .mkString(",")

        val query = (
          s" SELECT $listOfKeysToSelect FROM ${Initializer.componentRunsTableWithSchema(sink)} " +
            s"as component_runs INNER JOIN ${JDBCInterims.tableName(createdBy, sink)} " +
            s"as interims on component_runs.uid = interims.uid and component_runs.$PipelineRunUid = '${pipelineRunId.replace("'", "''")}' order by component_runs.$CreatedAt"
          ).stripMargin
        logger.info("Query for interims {}", query)
        filters
          .sink
          .asInstanceOf[jsonrpc.JDBC]
          .appendInputOptions(spark.read.format("jdbc"))
          .option("query", query)
          .load
          .as[InterimResponse]
          .collect
          .toList
    }
  }

  /**
   * Fetches the run joined with its pipeline-run status. If any row comes back, the first row's
   * created_by and component_uri drive two follow-up reads: the run's interims and the dates of
   * the last 30 runs of the same component. When the join returns nothing, an empty
   * ComponentRunsWithRunDates is returned.
   */
  override def getDetailedDatasetRuns(runId: String, updatedBy: String, filters: Filters): Future[ComponentRunsWithRunDates] = {

    val query = {
      import Initializer.{ComponentRunsTableName => CRT, PipelineRunsTableName => PRT, _}
      // Partition conditions are appended once per alias, so both joined tables are restricted by
      // the same filters.
      s""" SELECT $CRT.*, $PRT.$Status FROM ${componentRunsTableWithSchema(sink)} as $CRT INNER JOIN ${pipelineRunsTableWithSchema(sink)} as $PRT on $CRT.$PipelineRunUid = $PRT.$UID and $CRT.$UID = '${runId.replace("'", "''")}' ${Filters.partitionQueries(filters, Some(CRT))} ${Filters.partitionQueries(filters, Some(PRT))}"""
    }

    Future {
      filters
        .sink
        .asInstanceOf[jsonrpc.JDBC]
        .appendInputOptions(spark.read.format("jdbc"))
        .option("query", query)
        .load
        .as[ComponentRunsWithStatus]
        .collect()
        .toList
    }.flatMap { list =>
      if (list.nonEmpty) {
        // Both follow-up Futures are created before zip combines them, so they run concurrently; a
        // failure in either fails the combined result.
        findInterimsForRunId(runId, list.head.created_by, filters).zip(lastNPipelineRunsForComponentUri(list.head.component_uri, filters, 30)).map {
          case (optionalInterims, runDates) =>
            // The same optional interims value is attached to every joined row.
            ComponentRunsWithRunDates(
              Option(list.map(run => ComponentRunsWithStatusAndInterims.from(run, optionalInterims))),
              Option(runDates)
            )
        }
      } else {
        Future {
          ComponentRunsWithRunDates()
        }
      }
    }
  }

  override def getByID(id: String, filters: Filters, expiredRuns: Boolean): Future[ComponentRuns] = {
    // Unlike getByID-style lookups elsewhere, the caller chooses whether to match expired or live
    // rows; a missing row is handled by executeQuery's onFail path.
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} where " +
      s"$UID = '${id.replace("'", "''")}' and $Expired = $expiredRuns ${Filters.partitionQueries(filters)}"
    executeQuery(query, id)
  }

  override def getByIDs(uids: List[String], filters: Filters): Future[List[ComponentRuns]] = {
    // Each uid is quoted and escaped separately, then joined with commas into the IN list.
    val query = s"SELECT * FROM ${Initializer.componentRunsTableWithSchema(sink)} " +
      s"where $UID IN (${uids.map(uid => s"'${uid.replace("'", "''")}'").mkString(",")}) ${Filters.partitionQueries(filters)}"
    executeQuery(query)
  }

  /**
   * The interims table is chosen by updatedBy, which callers here pass as the run's created_by
   * value.
   */
  private def findInterimsForRunId(runId: String, updatedBy: String, filters: Filters): Future[Option[String]] = {
    InterimsTable(spark, updatedBy, sink).get(runId, filters)
  }

  /**
   * Expiring only sets the Expired flag and deletes nothing; the readers that filter on Expired =
   * false then stop returning the row.
   */
  override def expire(uid: String, filters: Filters) = {
    val query =
      s"update ${Initializer.componentRunsTableWithSchema(sink)} set $Expired = true where $UID = '${uid.replace("'", "''")}' ${Filters.partitionQueries(filters)}".stripMargin

    JDBCUpdate(sink, query)
  }

  /**
   * Returns the newest limit rows for the component URI, including expired ones, each reduced to
   * its RunDates.
   */
  private def lastNPipelineRunsForComponentUri(componentUri: String,
                                               filters: Filters,
                                               limit: Int): Future[List[RunDates]] = {
    val query = {
      import Initializer.{ComponentRunsTableName => CRT, _}
      s"SELECT * FROM ${componentRunsTableWithSchema(sink)} as $CRT where $CRT.$ComponentUri = '${componentUri.replace("'", "''")}'  ${Filters.partitionQueries(filters, Some(CRT))} order by $CRT.$CreatedAt desc limit $limit"
    }

    Future {
      filters
        .sink
        .asInstanceOf[jsonrpc.JDBC]
        .appendInputOptions(spark.read.format("jdbc"))
        .option("query", query)
        .load
        .as[ComponentRuns]
        .collect()
        .toList
        .map(RunDates.from)
    }
  }
}
