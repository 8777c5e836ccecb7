/*
 * Derives a database name, an optional catalog, table names and a storage location from the
 * configured metrics tables, then builds CREATE statements for a pipeline-runs Delta table and a
 * component-runs Delta table. initialize lists the tables in that database. If the database is
 * missing, or neither table exists as a permanent table, it calls createDb. createDb may create
 * the database, switches catalog for three-part names, and then either creates both tables or
 * checks that they already exist. A missing catalog or a Unity Catalog refusal ends in
 * ExecutionMetricsException.
 */
package org.apache.spark.sql.executionmetrics.evolutions

import io.prophecy.libs.ExecutionMetricsException
import org.apache.spark.sql.catalyst.analysis.NoSuchDatabaseException
import org.apache.spark.sql.executionmetrics._
import org.apache.spark.sql.{AnalysisException, MetricsCollector, SparkSession}

import scala.util.{Failure, Success, Try}

/**
  * Creates and initializes the Delta tables used to store execution metrics.
  */
case class DeltaMetricsStorageInitializer(spark: SparkSession, storageDetails: MetricsStorageDetails)
    extends MetricsStorageInitializer {
  private val fqPR = storageDetails.pipelineMetricsTable.fullyQualifiedName
  private val fqCR = storageDetails.componentMetricsTable.fullyQualifiedName

  /**
   * The dot is escaped because split takes a regex. For example, "cat.db.runs" gives database
   * "cat.db", table "runs" and catalog "cat", while a bare "runs" gives database "default" and no
   * catalog.
   */
  private val pipelineMetricsNamespaceSplit = fqPR.split("\\.")
  // everything before the table name; "default" when the table name is unqualified
  private val fullyQualifiedDBName = {
    val namespaceDBSplit = pipelineMetricsNamespaceSplit.init
    if (namespaceDBSplit.isEmpty) "default" else namespaceDBSplit.mkString(".")
  }
  private val pipelineRunsTableName   = pipelineMetricsNamespaceSplit.last
  /**
   * Only the last segment of the component table name is used, for its LOCATION subpath; the
   * database and catalog come from the pipeline table name alone.
   */
  private val componentRunsTableName  = fqCR.split("\\.").last
  /**
   * Evaluated once at construction. The database LOCATION and both table LOCATIONs (base plus "/"
   * plus table name) hang off this path.
   */
  val baseObjectLocation: String      = DeltaMetricsStorageInitializer.baseLocation(spark, storageDetails.dbSuffix)
  // a three-part name (catalog.db.table) carries the catalog first
  private val catalogName: Option[String] = if (pipelineMetricsNamespaceSplit.length >= 3) {
    Some(pipelineMetricsNamespaceSplit.head)
  } else None

  private val CreateDbQuery =
    s"CREATE DATABASE IF NOT EXISTS $fullyQualifiedDBName COMMENT 'vendor metadata' LOCATION '$baseObjectLocation'"
  val PipelineRunsCreateTableQuery =
    // Column names come from the constants imported from executionmetrics. IF NOT EXISTS makes a
    // rerun against an existing table a no-op, so a changed schema here is not applied to a table
    // that already exists.
    s"""
  CREATE TABLE IF NOT EXISTS $fqPR (
    $UID STRING NOT NULL,
    $PipelineUri STRING NOT NULL,
    $JobUri STRING,
    $JobRunUid STRING NOT NULL,
    $TaskRunUid STRING NOT NULL,
    $Status STRING,
    $FabricUID STRING NOT NULL,
    $TimeTaken LONG,
    $RowsRead LONG,
    $RowsWritten LONG,
    $CreatedAt TIMESTAMP,
    $CreatedBy STRING NOT NULL,
    $RunTypeColumn STRING,
    $InputDatasets ARRAY<STRING>,
    $OutputDatasets ARRAY<STRING>,
    $WorkflowCode MAP<STRING, STRING>,
    $Expired Boolean NOT NULL,
    $Branch STRING,
    $PipelineConfig STRING,
    $UserConfig STRING,
    $ExpectedInterims INT,
    $ActualInterims INT,
    $Logs STRING)
  USING DELTA
  PARTITIONED BY ($FabricUID, $PipelineUri, $CreatedBy)
  LOCATION '$baseObjectLocation/$pipelineRunsTableName' """

  val ComponentRunsTableQuery =
    s""" Create TABLE IF NOT EXISTS $fqCR (
  $UID STRING NOT NULL,
  $ComponentUri STRING NOT NULL,
  $PipelineUri STRING NOT NULL,
  $PipelineRunUid STRING NOT NULL,
  $FabricUID STRING NOT NULL,
  $ComponentName STRING NOT NULL,
  $InterimComponentName STRING NOT NULL,
  $ComponentType STRING NOT NULL,
  $InterimSubgraphName STRING NOT NULL,
  $InterimProcessId STRING NOT NULL,
  $InterimOutPort STRING NOT NULL,
  $CreatedAt TIMESTAMP NOT NULL,
  $CreatedBy STRING NOT NULL,
  $Records LONG,
  $Bytes LONG,
  $Partitions LONG,
  $Expired BOOLEAN NOT NULL,
  $RunTypeColumn STRING,
  $JobUri STRING,
  $Branch STRING,
  $GemName STRING,
  $ProcessId STRING,
  $GemType STRING,
  $InputGems ARRAY<STRUCT<$GemName: STRING, $FromPort: STRING, $ToPort: STRING, $NumRows: LONG>>,
  $OutputGems ARRAY<STRUCT<$GemName: STRING, $FromPort: STRING, $ToPort: STRING, $NumRows: LONG>>,
  $InPorts ARRAY<STRING>,
  $OutPorts ARRAY<STRING>,
  $NumRowsOutput LONG,
  $StdOut ARRAY<STRUCT<$Content: STRING, $Time: LONG>>,
  $StdErr ARRAY<STRUCT<$Content: STRING, $Time: LONG>>,
  $StartTime LONG,
  $EndTime LONG,
  $State STRING,
  $Exception STRUCT<$ExceptionType: STRING, $Msg: STRING, $CauseMsg: STRING, $StackTrace: STRING, $Time: LONG>
  )
  USING DELTA
    PARTITIONED BY ($FabricUID, $ComponentUri, $CreatedBy)
    LOCATION '$baseObjectLocation/$componentRunsTableName' """

  /**
   * With readOnly set, nothing is checked or created, but the metadata is still returned and the
   * Delta multi-cluster-writes flag is still set on the session.
   */
  override def initialize(readOnly: Boolean = false): DeltaStorageMetadata = {
    import spark.implicits._
    spark.conf.set("spark.databricks.delta.multiClusterWrites.enabled", "true")
    logger.info("Checking if the table and database exist")
    val showTablesQuery = s"show tables in $fullyQualifiedDBName"
    if (!readOnly) {
      // Each row is read as (database, table, isTemporary). createDb runs only when neither
      // metrics table exists as a non-temporary table. Any other failure of the listing is logged
      // and rethrown. If just one table exists, the result falls to the last case and is only
      // logged.
      Try(spark.sql(showTablesQuery).as[(String, String, Boolean)].collect().toList) match {
        case Failure(_: NoSuchDatabaseException) => createDb()
        // A missing catalog is recognised by the exception's class name, not by its type, and is
        // reported as the Unity Catalog error.
        case Failure(a: AnalysisException) if a.getClass.getName.contains("NoSuchCatalogException") =>
          unityException
        case Success(value) if !value.exists {
              case (_, table, isTemp) =>
                (table == componentRunsTableName || table == pipelineRunsTableName) && !isTemp
            } =>
          createDb()
        case Failure(exception) =>
          logger.error("Failed to list the execution metrics tables", exception)
          throw exception
        case x => logger.error(s"Not much for initializing..... $x")
      }
    }
    DeltaStorageMetadata(baseObjectLocation, catalogName, storageDetails)

  }

  /**
   * Always throws, so it can stand as the result of a match arm or catch case.
   */
  private def unityException = {
    throw new ExecutionMetricsException(
      "For Unity Catalog, please create the catalog, database and tables manually by following this doc https://docs.vendor.example/low-code-spark/execution/execution-metrics#creating-tables-for-databricks"
    )
  }

  private def missingTables = {
    throw new ExecutionMetricsException(
      s"Execution Metrics Tables (`$fqPR` and `$fqCR`) don't exist. Please pre-create them by following this doc https://docs.vendor.example/low-code-spark/execution/execution-metrics#creating-tables-for-databricks"
    )
  }

  private def createDb(): Unit = {
    if (storageDetails.createDB) {
      logger.info("Trying to create database for Execution Metrics")
      try {
        spark.sqlWithLogging(CreateDbQuery)
      } catch {
        // Only AnalysisExceptions whose message mentions Unity Catalog are replaced; every other
        // failure is rethrown unchanged.
        case e: AnalysisException if e.getMessage().contains("Unity Catalog") =>
          unityException
        case e => throw e
      }
    } else {
      logger.info("not trying to create database and assuming it would exist")
    }
    // Runs after database creation and before the table DDL, so the CREATE TABLE statements
    // execute with the table's catalog current.
    catalogName.map(catalog => spark.sqlWithLogging(s"USE CATALOG $catalog"))
    // The pipeline table's createTable flag alone decides whether both tables are created.
    // Otherwise both must already exist, or missingTables throws.
    if (storageDetails.pipelineMetricsTable.createTable) {
      logger.info("Trying to create Pipeline Runs tables now")
      spark.sqlWithLogging(PipelineRunsCreateTableQuery)
      logger.info("Trying to create Component Runs tables now")
      spark.sqlWithLogging(ComponentRunsTableQuery)
      logger.info("Created both tables")
    } else if (spark.catalog.tableExists(fqPR) && spark.catalog.tableExists(fqCR)) {
      logger.info("Both tables exist.")
    } else {
      missingTables
    }

  }

}

object DeltaMetricsStorageInitializer {
  /**
   * concat adds no separator: with the property unset and suffix "_dev", the result is the fixed
   * default path with "_dev" appended directly.
   */
  def baseLocation(spark: SparkSession, suffix: String) =
    MetricsCollector
      .getSparkProperty(MetricsCollector.SparkDeltaPathPrefix, spark)
      .getOrElse("/vendor/metadata/executionmetrics")
      .concat(suffix)
}
