/*
 * Turns Spark listener events into pipeline-level record counts and per-component byte counts, and
 * pushes them into the session data store found through `recordUID`. Run metadata comes in first
 * through `collectJobMetadata` or `collectInteractiveRunMetadata`. `jobStart` then links each
 * stage to its SQL execution id and job group, and `taskEnd` adds task metrics to those entries. A
 * stage's tasks are counted only if `jobStart` registered that stage beforehand.
 * `sendPipelineMetrics(Result)` reports the totals and then clears every map, though it keeps
 * `recordUID`.
 */
package org.apache.spark.sql.event

import com.typesafe.scalalogging.LazyLogging
import io.prophecy.libs.core.interim.LInterimContent
import io.prophecy.libs.jsonrpc.Delta
import org.apache.spark.executor.metrics.AggregateSparkMetrics
import org.apache.spark.scheduler.lean.LeanStageInfo
import org.apache.spark.scheduler.{JobResult, JobSucceeded, SparkListenerTaskEnd, StageInfo}
import org.apache.spark.sql.MetricsCollector.sessionDataStore
import org.apache.spark.sql.event.SparkExecutionMetricsCollector.{BytesProcessed, _}
import org.apache.spark.sql.execution.SQLExecution
import org.apache.spark.sql.prophecy.{JobMetricsMetadata, JobPipelineEndEvent}
import org.apache.spark.sql.prophecy.util.CommonUtils
import org.apache.spark.sql.prophecy.util.CommonUtils.{MMap, emptyMMap}
import org.apache.spark.sql.SparkSession
import scala.collection.mutable
import java.util.Properties

/** A collector to listen to spark listener events and create pipeline/component metrics.
  *
  * @param sparkSession spark session
  */
class SparkExecutionMetricsCollector(sessionId: String, sparkSession: SparkSession) extends LazyLogging {

  /**
   * Running record totals keyed by SQL execution id. `jobStart` creates each entry, and `taskEnd`
   * and `aggregateMetrics` read entries with `apply`, so they need that entry to exist.
   */
  val pipelineMetricsMap: MMap[String, PipelineLevelMetrics] = emptyMMap
  /**
   * `jobEnd`, `sendComponentMetrics` and `sendJobPipelineMetrics` do not look up a job id; they
   * take whichever entry `headOption` returns.
   */
  val metadataMap: MMap[String, ExecutionMetricsMetadata] = emptyMMap // jobId to latest metadata map
  val stageIdToSqlId: MMap[Int, String] = emptyMMap
  /**
   * Job group to the SQL execution ids seen under it. A `Set` is used, so an id recorded by
   * several jobs appears once.
   */
  val groupToSqlId: MMap[String, Set[String]] = emptyMMap
  val jobIdToGroup: MMap[Int, String] = emptyMMap
  /**
   * Key into `sessionDataStore` for every store update. It is set by `sendPipelineRunStartedEvent`
   * and is not reset by `clearDataStructures`.
   */
  var recordUID: Option[String] = None

  /**
   * Stages whose component was already mapped to a different stage. `taskEnd` adds no input
   * records for them, so input read again is not counted twice.
   */
  val stagesToAvoid: mutable.Set[Int] = mutable.Set.empty
  /**
   * Workflow node to (first stage id it appeared in, number of RDDs in that stage naming it). The
   * count is later used to divide that stage's bytes.
   */
  val componentToStageMap: MMap[WorkflowNode, (Int, Int)] = emptyMMap
  /**
   * Accumulated input and output bytes per stage id. `jobStart` seeds each entry at zero.
   */
  val stageBytesProcessedMap: MMap[Int, BytesProcessed] = emptyMMap

  /**
   * Only stores the metadata; unlike the other collectors, it sends no run-started event.
   */
  def collectMetadata(executionMetricsMetadata: SparkExecutionMetricsCollector.ExecutionMetricsMetadata): Unit = {
    metadataMap(executionMetricsMetadata.jobId) = executionMetricsMetadata
  }
  /**
   * Throws `NullPointerException` if the job URI, fabric id or pipeline URI is missing. A missing
   * interactive flag counts as `Scheduled`, and a missing user id becomes "0".
   */
  def collectJobMetadata(jobMetricsMetadata: JobMetricsMetadata): Unit = {
    val metadata = ExecutionMetricsMetadata(
      uuid = jobMetricsMetadata.uuid,
      jobId = jobMetricsMetadata.jobURI
        .getOrElse(throw new NullPointerException("JobURI not populated by libs")),
      fabricId = jobMetricsMetadata.fabricId
        .getOrElse(throw new NullPointerException("FabricID not populated by libs")),
      timeStarted = jobMetricsMetadata.timeStarted,
      taskRunId = jobMetricsMetadata.taskRunId,
      jobRunId = jobMetricsMetadata.taskRunId,
      pipelineUID = jobMetricsMetadata.pipelineUri
        .getOrElse(throw new NullPointerException("PipelineUID not populated by libs")),
      runType = jobMetricsMetadata.isInteractive
        .map(x => if (x) RunType.Adhoc else RunType.Scheduled)
        .getOrElse(RunType.Scheduled),
      userId = jobMetricsMetadata.userId.getOrElse("0"),
      branch = jobMetricsMetadata.branch,
      dbName = jobMetricsMetadata.dbName,
      path = jobMetricsMetadata.path
    )
    metadataMap(metadata.jobId) = metadata
    sendPipelineRunStartedEvent(metadata)
  }

  /**
   * Stores the metadata and raises the start event. Because the interactive flag is set, the
   * session store is not initialised.
   */
  def collectInteractiveRunMetadata(metadata: ExecutionMetricsMetadata): Unit = {
    metadataMap(metadata.jobId) = metadata
    sendPipelineRunStartedEvent(metadata, isInteractive = true)
  }

  private def sendPipelineRunStartedEvent(metadata: ExecutionMetricsMetadata, isInteractive: Boolean = false): Unit = {
    logger.info(s"Execution metrics metadata $metadata")
    recordUID = metadata.uuid
    // Interactive runs don't initialise the session store here
    if (!isInteractive) {
      // Finds nothing when `uuid` is None or has no store, and then only logs an error.
      metadata.uuid.flatMap(k => sessionDataStore.get(k)) match {
        case Some(store) =>
          logger.info(s"Session store initialized for uuid `${metadata.uuid}`")
          store.init(metadata.pipelineUID,
                     Some(metadata.jobId),
                     metadata.fabricId,
                     metadata.runType,
                     metadata.userId,
                     None,
                     metadata.branch.getOrElse(""),
                     Delta(metadata.dbName.getOrElse(""), metadata.path.getOrElse(""))
          )
          // Runs after `init`, so the run ids land on the store that was just initialised.
          store.updateRunUID(metadata.jobRunId, metadata.taskRunId)
        case None =>
          logger.error(s"Session store not found for uuid `${metadata.uuid}`")
      }
    }
  }

  def taskEnd(taskEnd: SparkListenerTaskEnd): Unit = {
    // Stages that jobStart did not register, because the job lacked a job group or SQL execution
    // id, are skipped.
    val sqlId = stageIdToSqlId.getOrElse(taskEnd.stageId, null)
    // Null task metrics are ignored, so the task adds nothing.
    if (sqlId != null && taskEnd.taskMetrics != null) {
      val oldMetrics = pipelineMetricsMap(sqlId)
      val oldInput = oldMetrics.inputRecords.getOrElse(0L)
      val oldOutput = oldMetrics.outputRecords.getOrElse(0L)
      // The positional `copy` arguments are input records, then output records. Example: the old
      // input is 100 and the task reads 40, giving 140. If the stage is in `stagesToAvoid`, input
      // stays at 100. Output is added either way.
      pipelineMetricsMap.update(
        sqlId,
        oldMetrics.copy(
          if (stagesToAvoid.contains(taskEnd.stageId)) Some(oldInput)
          else Some(taskEnd.taskMetrics.inputMetrics.recordsRead + oldInput),
          Some(taskEnd.taskMetrics.outputMetrics.recordsWritten + oldOutput)
        )
      )
      // jobStart seeds a zero entry for each stage it records.
      stageBytesProcessedMap.update(
        taskEnd.stageId,
        BytesProcessed(
          stageBytesProcessedMap(taskEnd.stageId).inputBytes + taskEnd.taskMetrics.inputMetrics.bytesRead,
          stageBytesProcessedMap(taskEnd.stageId).outputBytes + taskEnd.taskMetrics.outputMetrics.bytesWritten
        )
      )
    }
  }

  /**
   * Component-to-stage mapping happens for every job. Stages are tied to SQL ids and bytes only
   * when both the job group and execution id properties are present.
   */
  def jobStart(jobId: Int, stageInfos: Seq[StageInfo], properties: Properties): Unit = {
    val jobGroup = Option(properties.getProperty(SparkJobGroupKey))
    val sqlId = Option(properties.getProperty(SQLExecution.EXECUTION_ID_KEY))
    generateComponentStageMap(stageInfos)
    logger.info(s"Received job start request for job group: $jobGroup")
    jobGroup.foreach(
      group =>
        sqlId.foreach(
          executionID => {
            // Existing totals are kept when several jobs share one execution id.
            if (!pipelineMetricsMap.contains(executionID)) {
              pipelineMetricsMap.update(executionID, PipelineLevelMetrics())
            }
            groupToSqlId.get(group) match {
              case Some(sqlIdList: Set[String]) =>
                groupToSqlId.update(group, sqlIdList + executionID)
              case None => groupToSqlId.update(group, Set[String](executionID))
            }
            stageIdToSqlId ++= stageInfos.map(si => (si.stageId, executionID))
            // `++=` overwrites, so a stage id registered again restarts its byte count at zero.
            stageBytesProcessedMap ++= stageInfos.map(si => (si.stageId, BytesProcessed()))
            jobIdToGroup += jobId -> group
          }
        )
    )
  }

  /**
   * Each RDD whose name parses as a workflow node links that node to the stage holding the RDD.
   */
  private def generateComponentStageMap(stageInfos: Seq[StageInfo]): Unit =
    stageInfos.foreach(
      stageInfo =>
        stageInfo.rddInfos.foreach(
          rdd =>
            getWorkflowNodeFromRddName(rdd.name).foreach(workflowNode => updateStageMap(stageInfo, workflowNode))
        )
    )

  /**
   * Example: a node first seen in stage 3 maps to (3,1), and a second RDD in stage 3 makes it
   * (3,2). If the node then shows up in stage 5, stage 5 goes into `stagesToAvoid` and the mapping
   * stays (3,2).
   */
  private def updateStageMap(stageInfo: StageInfo, workflowNode: WorkflowNode): Unit = {
    if (componentToStageMap.contains(workflowNode) && componentToStageMap(workflowNode)._1 != stageInfo.stageId) {
      stagesToAvoid += stageInfo.stageId
    } else {
      componentToStageMap.update(
        workflowNode,
        (stageInfo.stageId, componentToStageMap.get(workflowNode).map(_._2 + 1).getOrElse(1))
      )
    }
  }

  /**
   * Only a failed job sends metrics, marked FAILED. A successful job is just logged, and its
   * totals wait for a later send.
   */
  def jobEnd(jobId: Int, jobResult: JobResult): Unit =
    for {
      md <- metadataMap.headOption.map(_._2)
      // String.contains is a substring test, so taskRunId must occur within the job group, as in
      // sendPipelineMetrics.
      if jobIdToGroup.contains(jobId) && jobIdToGroup(jobId).contains(md.taskRunId)
      group = jobIdToGroup(jobId)
    } jobResult match {
      case JobSucceeded => logger.info(s"Job with id: $jobId succeeded")
      case _ =>
        logger.info(s"Sending Failed Pipeline metrics for $group")
        // `jobStart` fills `jobIdToGroup` and `groupToSqlId` together, so the group found here has
        // an entry.
        sendPipelineMetrics(md, aggregateMetrics(groupToSqlId(group)), PipelineStatus.FAILED)
    }

  /**
   * The run duration is `CommonUtils.now` minus the metadata's `timeStarted`. If there is no
   * store, nothing is recorded.
   */
  private def sendPipelineMetrics(metadata: ExecutionMetricsMetadata,
                                  pipelineMetrics: PipelineLevelMetrics,
                                  status: PipelineStatus
  ): Unit = {
    logger.info(s"Sending pipeline metrics $metadata and $pipelineMetrics")
    recordUID.flatMap(k => sessionDataStore.get(k)) match {
      case Some(store) =>
        store.updateMetrics(status,
                            pipelineMetrics.inputRecords,
                            pipelineMetrics.outputRecords,
                            Some(CommonUtils.now - metadata.timeStarted)
        )
      case None =>
        logger.warn(s"No record uid $recordUID  or session data store found, Ignoring update configuration for pipeline")
    }
  }

  /**
   * Looks up metadata by the result's job. It reports the totals of the first group whose name
   * contains the task run id, or empty metrics if there is none. It then clears all maps, even
   * when no metadata matched.
   */
  def sendPipelineMetrics(result: Result): Unit = {

    logger.info(s"${System.currentTimeMillis} Sending pipeline metrics for result $result")
    val metadata: Option[ExecutionMetricsMetadata] = metadataMap.get(result.job)
    metadata.foreach { md =>
      {
        // This is a substring test on the group name. If several groups match, `find` returns only
        // one of them.
        groupToSqlId.find(_._1 contains md.taskRunId) match {
          case Some((_, sqlIdList)) =>
            sendPipelineMetrics(md, aggregateMetrics(sqlIdList), getStatus(result))
          case None =>
            logger.info(s"No events received for this jobId: ${result.job}, hence can't calculate metrics")
            sendPipelineMetrics(md, PipelineLevelMetrics(), getStatus(result))
        }
      }
    }
    clearDataStructures()
  }

  /**
   * The byte count is added to the interim before storing it. `componentMetrics` is built only for
   * the log line, and the store receives `interimWithBytes`.
   */
  def sendComponentMetrics(interim: LInterimContent): Unit = {

    logger.info(s"${System.currentTimeMillis} --> Metadata map $metadataMap ---> ${metadataMap.headOption
      .map(_._2)}")
    metadataMap.headOption
      .map(_._2)
      .foreach(
        metadata => {
          val interimWithBytes =
            interim.copy(bytesProcessed = getBytesProcessForComponent(interim))
          val componentMetrics = ComponentMetrics(
            metadata.jobId,
            metadata.fabricId,
            metadata.jobRunId,
            metadata.taskRunId,
            metadata.pipelineUID,
            metadata.runType,
            metadata.userId,
            CommonUtils.toJsonString(interimWithBytes)
          )
          logger.info(s"InterimsWithBytes $interimWithBytes")
          logger.info(
            s"Sending component metrics $componentMetrics for subgraph: ${interimWithBytes.subgraph} and component: ${interimWithBytes.component}"
          )

          recordUID.flatMap(k => sessionDataStore.get(k)) match {
            case Some(store) =>
              store.updateInterims(interimWithBytes)
              // This branch runs only when `recordUID` is `Some`, so `.get` has a value.
              logger.info(s"Configuration stored in memory for uid `${recordUID.get}`")
            case None =>
              logger.warn(
                s"No record uid $recordUID or session data store found, Ignoring update configuration for component"
              )
          }
        }
      )

  }

  /**
   * The node is built with None and this collector's `sessionId`, so it matches only keys parsed
   * from RDD names that carry the same session id. Example: a stage with 600 bytes in, 300 bytes
   * out and a factor of 3 gives 300, using integer division. The result is None when the node has
   * no stage or the stage has no bytes.
   */
  private def getBytesProcessForComponent(interim: LInterimContent): Option[Long] = {
    val workflowNode = WorkflowNode(interim.subgraph, interim.component, None, sessionId)
    for {
      (stageId, dedupFactor) <- componentToStageMap.get(workflowNode)
      bytes <- stageBytesProcessedMap
        .get(stageId)
        .map(bp => (bp.inputBytes + bp.outputBytes) / dedupFactor)
    } yield bytes
  }

  /**
   * Every result maps to SUCCEEDED.
   */
  private def getStatus(status: Result): PipelineStatus = status match {
    case _ => PipelineStatus.SUCCEEDED
  }

  /**
   * Reports with the status carried by the event. Unlike the `Result` variant, it leaves the maps
   * intact.
   */
  def sendJobPipelineMetrics(jobPipelineEndEvent: JobPipelineEndEvent): Unit =
    metadataMap.headOption
      .map(_._2)
      .foreach { md =>
        logger.info("Sending Job pipeline metrics")
        groupToSqlId.find(_._1 contains md.taskRunId) match {
          case Some((_, sqlIdList)) =>
            sendPipelineMetrics(md, aggregateMetrics(sqlIdList), jobPipelineEndEvent.status)
          case None =>
            logger.info(s"No events received for this jobId: ${md.taskRunId}, hence can't calculate metrics")
            sendPipelineMetrics(md, PipelineLevelMetrics(), jobPipelineEndEvent.status)
        }
      }

  /**
   * Sums the totals of every id recursively using `PipelineLevelMetrics.+`. An empty set gives
   * both counts None.
   */
  private def aggregateMetrics(sqlIdList: Set[String]): PipelineLevelMetrics = {
    if (sqlIdList.isEmpty) {
      PipelineLevelMetrics()
    } else {
      pipelineMetricsMap(sqlIdList.head) + aggregateMetrics(sqlIdList.tail)
    }
  }

  /**
   * `recordUID` is left as is, so later sends still reach the same store until a new run-started
   * event replaces it.
   */
  private def clearDataStructures(): Unit = {
    pipelineMetricsMap.clear()
    metadataMap.clear()
    stageIdToSqlId.clear()
    groupToSqlId.clear()
    stagesToAvoid.clear()
    componentToStageMap.clear()
    stageBytesProcessedMap.clear()
    jobIdToGroup.clear()
  }

}

object SparkExecutionMetricsCollector {

  /**
   * `jobStart` reads this property to find a job's group.
   */
  val SparkJobGroupKey = "spark.jobGroup.id"

  /** Extracts the workflow node from an RDD name split on `|`.
    * Names with 4 parts are read as `subgraphId|componentId|...|sessionId`,
    * names with 5 parts carry one extra leading segment; any other name gives None.
    */
  def getWorkflowNodeFromRddName(name: String): Option[WorkflowNode] = {
    // The pipe is escaped because `split` takes a regex. Java's `split` drops trailing empty
    // strings, so "a|b|c|" yields three parts and therefore None.
    val split = name.split("\\|")
    split.length match {
      case 4 => Some(WorkflowNode(split(0), split(1), None, split(3)))
      case 5 => Some(WorkflowNode(split(1), split(2), None, split(4)))
      case _ => None
    }
  }

  /**
   * Builds a collector for the session id using the shared Spark session.
   */
  def apply(session: String): SparkExecutionMetricsCollector =
    new SparkExecutionMetricsCollector(session, org.apache.spark.sql.prophecy.getOrCreateSparkSession())

  case class JobGroupStatusTrackRequest(session: String,
                                        jobGroup: String,
                                        jobGroupMatcher: JobGroupMatcher,
                                        executionMetricsMetadata: Option[ExecutionMetricsMetadata]
  )
  case class JobGroupStatusTrackStopRequest(result: Result)
  case class StageStatus(info: LeanStageInfo, aggregateMetrics: AggregateSparkMetrics = new AggregateSparkMetrics())

  case class ExecutionMetricsMetadata(uuid: Option[String],
                                      jobId: String,
                                      pipelineUID: String,
                                      fabricId: String,
                                      timeStarted: Long,
                                      runType: RunType,
                                      jobRunId: String,
                                      taskRunId: String,
                                      userId: String,
                                      branch: Option[String] = None,
                                      dbName: Option[String] = None,
                                      path: Option[String] = None
  ) {
    /**
     * Returns a copy that differs only in its job and task run ids.
     */
    def copyWithJobAndTaskId(jobRunId: String, taskRunId: String): ExecutionMetricsMetadata =
      this.copy(jobRunId = jobRunId, taskRunId = taskRunId)
  }

  /**
   * `+` treats None as absent, not as zero. Some(5)+None gives Some(5), None+Some(3) gives
   * Some(3), Some(5)+Some(3) gives Some(8), and None+None stays None.
   */
  case class PipelineLevelMetrics(inputRecords: Option[Long] = None, outputRecords: Option[Long] = None) {
    def +(that: PipelineLevelMetrics): PipelineLevelMetrics =
      PipelineLevelMetrics(
        this.inputRecords.map(that.inputRecords.getOrElse(0L) + _).orElse(that.inputRecords),
        this.outputRecords.map(that.outputRecords.getOrElse(0L) + _).orElse(that.outputRecords)
      )
  }

  /**
   * Both counts start at zero so that `taskEnd` can add to a seeded entry.
   */
  case class BytesProcessed(inputBytes: Long = 0L, outputBytes: Long = 0L)

}
