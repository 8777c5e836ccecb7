/*
 * Wraps a child physical plan so that each execution also samples its rows and gathers statistics
 * for interim inspection, while output attributes, ordering and partitioning are taken from the
 * child. doExecute runs the child and hands its RDD to appendInterimRDDAndSaveInterimState, which
 * builds named accumulators, stores them as an InterimStat in the session's InterimStore, and maps
 * each partition through outputFunction.getInterimRows. An RDD with no partitions gets its empty
 * ProphecyInterimEvent posted at once. With detailedStats set, extra Spark jobs compute quantiles,
 * distinct counts and top values, and the result is posted as a ProphecyDetailedStatEvent.
 */
package org.apache.spark.sql

import io.prophecy.libs.sparkcrosssupport.RowEncoderCrossSupport
import org.apache.spark.unsafe.types.UTF8String
import org.apache.spark.rdd.RDD
import org.apache.spark.sql
import org.apache.spark.sql.catalyst.InternalRow
import org.apache.spark.sql.catalyst.expressions.{Attribute, SortOrder}
import org.apache.spark.sql.catalyst.plans.physical.Partitioning
import org.apache.spark.sql.execution.metric.SQLMetrics
import org.apache.spark.sql.execution.SparkPlan
import org.apache.spark.sql.functions.{approx_count_distinct, desc}
import org.apache.spark.sql.prophecy.{ProphecyDetailedStatEvent, _}
import org.apache.spark.sql.prophecy.util.CommonUtils
import org.apache.spark.sql.types.{CharType, NumericType, StringType, StructField, StructType, VarcharType}
import org.slf4j.LoggerFactory

import java.util.UUID

trait InterimExecBase extends SparkPlan {

  def outputFunction: InterimOutput
  def subgraph: String
  def component: String
  def port: String
  def subPath: String
  def child: SparkPlan
  def numRows: Int
  def detailedStats: Boolean
  def runId: Option[String]
  def sparkSession: SparkSession

  override def output: Seq[Attribute] = child.output

  override def outputOrdering: Seq[SortOrder] = child.outputOrdering

  override def outputPartitioning: Partitioning = child.outputPartitioning

  /**
   * Session-level id, used as the job id when outputFunction supplies none.
   */
  val sparkSessionHashCode: Option[String] = MetricsCollector.getUniqueSessionId(sparkSession)

  import InterimExecBase.{UnderScore, Pipe, LOGGER}

  lazy val MIN_INTERIM_ROWS_PER_PARTITION = 10

  override lazy val metrics = Map("numOutputRows" -> SQLMetrics.createMetric(sparkContext, "number of output rows"))

  /**
   * Per-partition sample size: 0 with no partitions, else at least 20. Example: numRows 100 over 4
   * partitions gives 1 + 25 = 26; numRows 10 over 4 gives 1 + 2 = 3, raised to 20.
   */
  private def numRowsInPartition(childExecution: RDD[InternalRow]): Int = {
    val numPartitions = childExecution.getNumPartitions
    if (numPartitions == 0) {
      0
    } else {
      Math.max(2 * MIN_INTERIM_ROWS_PER_PARTITION, 1 + numRows / numPartitions)
    }
  }

  def appendInterimRDDAndSaveInterimState(childExecution: RDD[InternalRow]): RDD[InternalRow] = {
    val numSampleRows = numRowsInPartition(childExecution)
    // Falls back from the output's job id, when blank, to the session id and then to a random
    // UUID.
    val jobId = Some(outputFunction.jobid)
      .filterNot(jobId => jobId.isEmpty || CommonUtils.isBlank(jobId))
      .getOrElse(sparkSessionHashCode.getOrElse(UUID.randomUUID().toString))
    val interimStore = InterimStore(sparkSession)
    // Basic stats are implied by detailedStats; otherwise a set Spark property decides, and
    // toBoolean throws if that value is not "true" or "false".
    val basicStats = detailedStats || MetricsCollector
        .getSparkProperty(MetricsCollector.SparkConfCollectBasicStats, sparkSession).exists(_.toBoolean)
    val numPartitions = childExecution.getNumPartitions
    val rowAccSchema = InterimOutputHive.sampleSchema
    val interimSchema = InterimOutputHive.writeSampleSchema
    val schemaJson = Seq(InternalRow(UTF8String.fromString(schema.json)))
    val schemaSchema = InterimExecBase.schemaSchema
    val uuid = UUID.randomUUID().toString
    // The random uuid keeps accumulator names distinct between calls. Example: job "j", subgraph
    // "s", component "c", port "out", runId Some("r") gives "j_<uuid>_s_c_out_r"; with no runId
    // the "_r" suffix is dropped.
    val accKeyStr = jobId + s"_${uuid}_" + subgraph + "_" + component + "_" + port  + UnderScore.convertToStr(runId)
    val statsAcc = schema.fields
      .map(InterimIteratorVersionWrapper.fieldAccumulator(sparkSession))
    val rowAcc = sparkSession.sparkContext.collectionAccumulator[InterimOutputHive.InterimRow](accKeyStr)
    val counterAcc = sparkSession.sparkContext.longAccumulator("count_" + accKeyStr)
    val partitionCountAcc = sparkSession.sparkContext.longAccumulator("partition_count_" + accKeyStr)
    LOGGER.info("Registering accumulator with name: " + counterAcc.name)
    // Bundles the accumulators with schema and counts so the store can read them back after the
    // job.
    val state = InterimStat(schema, basicStats, statsAcc, rowAcc, counterAcc, partitionCountAcc, rowAccSchema,
      interimSchema, numPartitions, numRows, schemaJson, schemaSchema)
    val output = outputFunction
    // The RDD is named like "interim|s|c|out|r|j", or "interim|s|c|out|j" without a runId.
    val rdd = childExecution
      .mapPartitions(rows => output
        .getInterimRows(schema, numSampleRows, basicStats,
          statsAcc, rowAcc, counterAcc, partitionCountAcc, subgraph, component, port, runId, rows))
      .setName(s"interim|$subgraph|$component|$port|" + Pipe.convertToStr(runId, isPrefix = false) + jobId)
    val interimKey = InterimKey(subgraph, component, port)
    // rdd.id is part of this key, so each execution gets its own store entry, linked below to the
    // port-level key.
    val key = RDDInterimKey(subgraph, component, port, runId, rdd.id)
    interimStore.updateExecutedInterims(interimKey, key)
    LOGGER.info("Found Interim Store for sparkSession " + sparkSession + " interimStore " + interimStore)
    interimStore.update(key, state)
    // An RDD without partitions never runs the sampling iterator, so post its (empty) event directly
    if (rdd.getNumPartitions == 0) {
      interimStore.execute(key, state => {
        LOGGER.info("Creating Event for Empty RDD:  " + rdd.name)
        // Reports zero rows, no samples and the compressed schema JSON.
        val event = ProphecyInterimEvent(
          key.getProphecyInterimEventKey,
          jobId,
          0,
          List.empty,
          sql.prophecy.compress(schema.json),
          Some(0),
          None
        )
        sparkContext.listenerBus.post(event)
      })
    }

    // Each step below starts its own Spark job over rdd before rdd is returned.
    if(detailedStats) {
      val rowEncoder = new RowEncoderCrossSupport(schema)
      val df = sparkSession.sqlContext.createDataFrame(rdd.map(rowEncoder.deserialize), schema)
      val numericCols = schema.fields.filter(_.dataType.isInstanceOf[NumericType])

      val probs = Array(0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 0.95, 0.99)
      // Relative error 0.1; results come back in the order of the column names, which is why they
      // are zipped with numericCols. Example: probability 0.5 becomes Quantile(50, value).
      val allQuantiles = df.stat.approxQuantile(numericCols.map(_.name), probs, 0.1)
        .zip(numericCols)
        .map { case (quantiles, field) =>
          field.name -> probs.zip(quantiles).map { case (prob, quantile) =>
            Quantile((100 * prob).toInt, quantile)
          }.toSeq
        }.toMap

      // One distinct-count job per field; only string, char and varchar fields also get their ten
      // most frequent values, with null kept as None. Non-numeric fields have no quantiles.
      val stats = schema.fields.map { case StructField(name, dataType, _, _) =>
        val distinct = df.agg(approx_count_distinct(name)).collect().head.getLong(0)
        val topN = dataType match {
          case StringType | CharType(_) | VarcharType(_) =>
            Some(df.groupBy(name).count().orderBy(desc("count"))
              .take(10)
              .map(row => FieldValueAndCount(Option(row.getString(0)), row.getLong(1))).toSeq)
          case _ => None
        }

        FieldDetailedStat(
          field = name,
          distinctValuesCount = distinct,
          quantileStats = allQuantiles.get(name),
          topNFrequentValues = topN
        )
      }
      sparkContext.listenerBus.post(ProphecyDetailedStatEvent(
        key.getProphecyInterimEventKey,
        jobId,
        stats
      ))
    }

    rdd
  }

  protected override def doExecute(): RDD[InternalRow] = {
    val childExecution = child.execute()
    // Built only for the log line; it uses the child RDD's id, not the id of the mapped RDD.
    val key = RDDInterimKey(subgraph, component, port, runId, childExecution.id)
    InterimExecBase.LOGGER.info("invocation of doExecute for " + key + ".")
    appendInterimRDDAndSaveInterimState(childExecution)
  }

}

object InterimExecBase extends Serializable {

  sealed abstract class Delimiters(val delimiter: String) {
    /**
     * Example with runId Some("r"): UnderScore prefix gives "_r", Pipe suffix gives "r|"; None
     * gives "".
     */
    def convertToStr(runIdOpt: Option[String] = None, isPrefix: Boolean = true): String = {
      runIdOpt.map { runId =>
        if (isPrefix) {
          delimiter + runId
        } else {
          runId + delimiter
        }
      }.getOrElse("")
    }
  }

  case object UnderScore extends Delimiters("_")

  case object Pipe extends Delimiters("|")

  case object Colon extends Delimiters(":")

  case class Stat(columnname:String, statname:String, value:String)

  case class InterimStructType(colindex:Int, colname:String, coltype:String, nullable:Boolean)

  /**
   * One string column, matching the single schema.json row built in
   * appendInterimRDDAndSaveInterimState.
   */
  val schemaSchema = StructType(Seq(StructField("schemaJson", StringType)))

  val partitionColumns = Seq("sessionid", "workflowid", "workflowversion", "jobid", "subgraph", "component", "port")

  val provider = "parquet"

  /**
   * Lazy so it is created on first use; the logger is named after InterimExec2.
   */
  private lazy val LOGGER = LoggerFactory.getLogger(classOf[InterimExec2])

}
