/*
 * Prepares Hive storage for pipeline-run and component-run metrics as two Parquet tables
 * partitioned by fabric, URI and creator. The database name comes from the pipeline table's
 * qualified name, and the two CREATE statements are built once from the column-name constants in
 * storageDetails. initialize decides, from the catalog and the current table listing, whether
 * createSchemas must run. createSchemas creates the database first, then each table, each followed
 * by its up-evolutions.
 */
package org.apache.spark.sql.executionmetrics.evolutions

import org.apache.spark.sql.SparkSession
import org.apache.spark.sql.executionmetrics._

import scala.util.{Failure, Success, Try}

/**
  * Implementation for [[MetricsStorageInitializer]] for Hive Storage.
  *
  * @param spark          - Spark session for the current application
  * @param storageDetails - Storage Metadata
  */
case class HiveParquetStorageInitializer(spark: SparkSession,
                                         storageDetails: MetricsStorageDetails)
  extends MetricsStorageInitializer {

  import storageDetails._

  val PipelineTableName: String = pipelineMetricsTable.fullyQualifiedName

  val ComponentTableName: String = componentMetricsTable.fullyQualifiedName

  private val pipelineMetricsNamespaceSplit = pipelineMetricsTable.fullyQualifiedName.split("\\.")

  // SHOW TABLES lists bare names, so the tables are looked up by the last segment of each name.
  private val pipelineRunsTableName = pipelineMetricsNamespaceSplit.last
  private val componentRunsTableName = ComponentTableName.split("\\.").last

  /**
   * Drops the last dot-separated segment of the pipeline table name: "a.b.runs" gives "a.b", while
   * a bare "runs" gives "default". The component table's name plays no part, so both tables are
   * assumed to share this database.
   */
  private val fullyQualifiedDBName = {
    val namespaceDBSplit = pipelineMetricsNamespaceSplit.init
    if (namespaceDBSplit.isEmpty) "default"
    else namespaceDBSplit.mkString(".")
  }

  val CreateDbQuery = s"CREATE DATABASE IF NOT EXISTS ${fullyQualifiedDBName} "

  val PipelineRunsCreateTableQuery: String =
    s"""
  CREATE TABLE IF NOT EXISTS $PipelineTableName (
    ${UID} STRING NOT NULL,
    ${PipelineUri} STRING NOT NULL,
    ${JobUri} STRING,
    ${JobRunUid} STRING,
    ${TaskRunUid} STRING,
    ${Status} STRING,
    ${FabricUID} STRING NOT NULL,
    ${TimeTaken} LONG,
    ${RowsRead} LONG,
    ${RowsWritten} LONG,
    ${CreatedAt} TIMESTAMP,
    ${CreatedBy} STRING NOT NULL,
    ${RunTypeColumn} STRING,
    ${InputDatasets} ARRAY<STRING>,
    ${OutputDatasets} ARRAY<STRING>,
    ${WorkflowCode} MAP<STRING, STRING>,
    ${Expired} Boolean,
    ${Branch} STRING,
    ${PipelineConfig} STRING,
    ${UserConfig} STRING,
    ${ExpectedInterims} INT,
    ${ActualInterims} INT,
    ${Logs} STRING
    ) stored as parquet
  PARTITIONED BY (${FabricUID}, ${PipelineUri}, ${CreatedBy})
    """

  val ComponentRunsTableQuery: String =
    s"""
  CREATE TABLE IF NOT EXISTS ${ComponentTableName} (
    ${UID} STRING NOT NULL,
    ${ComponentUri} STRING  NOT NULL,
    ${PipelineUri} STRING,
    ${PipelineRunUid} STRING,
    ${FabricUID} STRING NOT NULL,
    ${ComponentName} STRING,
    ${InterimComponentName} STRING,
    ${ComponentType} STRING,
    ${InterimSubgraphName} STRING,
    ${InterimProcessId} STRING,
    ${InterimOutPort} STRING,
    ${CreatedAt} TIMESTAMP,
    ${CreatedBy} STRING NOT NULL,
    ${Records} LONG,
    ${Bytes} LONG,
    ${Partitions} LONG,
    ${Expired} BOOLEAN,
    ${RunTypeColumn} STRING,
    ${JobUri} STRING,
    ${Branch} STRING,
    ${GemName} STRING,
    ${ProcessId} STRING,
    ${GemType} STRING,
    ${InputGems} ARRAY<STRUCT<${GemName}: STRING, ${FromPort}: STRING, ${ToPort}: STRING, ${NumRows}: LONG>>,
    ${OutputGems} ARRAY<STRUCT<${GemName}: STRING, ${FromPort}: STRING, ${ToPort}: STRING, ${NumRows}: LONG>>,
    ${InPorts} ARRAY<STRING>,
    ${OutPorts} ARRAY<STRING>,
    ${NumRowsOutput} LONG,
    ${StdOut} ARRAY<STRUCT<${Content}: STRING, ${Time}: LONG>>,
    ${StdErr} ARRAY<STRUCT<${Content}: STRING, ${Time}: LONG>>,
    ${StartTime} LONG,
    ${EndTime} LONG,
    ${State} STRING,
    ${Exception} STRUCT<${ExceptionType}: STRING, ${Msg}: STRING, ${CauseMsg}: STRING, ${StackTrace}: STRING, ${Time}: LONG>
    ) stored as parquet
  PARTITIONED BY (${FabricUID}, ${ComponentUri}, ${CreatedBy})
   """

  /**
   * Every path returns HiveStorageMetadata(None, storageDetails). A readOnly call never creates
   * anything; it only reads the catalog.
   */
  override def initialize(readOnly: Boolean): StorageMetadata = {

    if (spark.catalog.databaseExists(fullyQualifiedDBName)) {
      Try({
        // Each row of the Spark SHOW TABLES result is read as a (database, tableName, isTemporary)
        // triple.
        val showTables = LoggingSparkSession(spark).sqlWithLogging(s"show tables in $fullyQualifiedDBName")
        import spark.implicits._
        showTables.as[(String, String, Boolean)].collect().toList
      }) match {
        // The error is logged and then rethrown, so a failed listing stops initialization rather
        // than falling through to table creation.
        case Failure(exception) =>
          logger.error("Failed to initialize Hive Metastore Storage", exception)
          throw exception
        case Success(value) =>
          // Temporary views are ignored. Finding either one of the two names counts as found, so
          // createSchemas is skipped even if the other table is absent.
          val tablesFoundInDB = value.exists {
            case (_, table, isTemp) =>
              !isTemp && (table == componentRunsTableName || table == pipelineRunsTableName)
          }
          if (!tablesFoundInDB && !readOnly) {
            createSchemas()
          }
          HiveStorageMetadata(None, this.storageDetails)

      }
    }
    else {
      // When the database is missing, nothing is listed; unless readOnly, createSchemas runs,
      // which creates the database only if createDB is set.
      if (!readOnly) {
        createSchemas()
      }
      HiveStorageMetadata(None, this.storageDetails)
    }
  }

  private def createSchemas(): Unit = {

    // The database must exist before the CREATE TABLE statements, which use qualified names inside
    // it.
    if (storageDetails.createDB) {
      LoggingSparkSession(spark).sqlWithLogging(CreateDbQuery)
    }

    // Prints the database list to standard output. Its result is not used.
    LoggingSparkSession(spark).sqlWithLogging("SHOW DATABASES").show
    if (storageDetails.pipelineMetricsTable.createTable) {
      LoggingSparkSession(spark).sqlWithLogging(PipelineRunsCreateTableQuery)
    }

    // Runs even when createTable is false, so evolutions are also applied to an existing pipeline
    // table.
    performUpEvolutions[PipelineRunsSchema](spark, PipelineTableName)

    if (storageDetails.componentMetricsTable.createTable) {
      LoggingSparkSession(spark).sqlWithLogging(ComponentRunsTableQuery)
    }
    // Component evolutions run only after the pipeline table has been created and evolved.
    performUpEvolutions[ComponentRunsSchema](spark, ComponentTableName)
  }
}
