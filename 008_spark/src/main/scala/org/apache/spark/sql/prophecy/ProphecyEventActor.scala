/*
 * Runs one actor per session that keeps a websocket child open, parses JSON-RPC requests arriving
 * on it, and answers them. The requests are execution-metrics queries and secret operations, run
 * on Spark inside futures. The actor also forwards Spark listener events and notifications out
 * through the same child. The companion object holds a shared daemonic actor system and a registry
 * of session actors keyed by session id. Its `apply` creates or reuses a session actor and waits
 * for the child's connection status before recording it. The actor stops after 30 idle minutes or
 * when its child dies, and `postStop` then removes its registry entry.
 */
package org.apache.spark.sql.prophecy

import com.typesafe.config.ConfigFactory
import com.typesafe.scalalogging.LazyLogging
import io.prophecy.libs._
import io.prophecy.libs.actor._
import io.prophecy.libs.jsonrpc._
import io.prophecy.libs.secrets.{ CrudOperation, HashiCorpConnectionDetails, SecretsProvider }
import io.prophecy.libs.utils.FutureExtensions
import org.apache.pekko.actor.{ Actor, Terminated }
import org.apache.pekko.http.scaladsl.model.ws.TextMessage
import org.apache.spark.scheduler.SparkListenerEvent
import org.apache.spark.sql.{ DataFrame, MetricsCollector, ProphecyDebugger, SparkSession }
import org.apache.spark.sql.databricks.DatabricksReflectionUtils
import org.apache.spark.sql.execution.SQLExecution
import org.apache.spark.sql.executionmetrics.componentruns.ComponentRunService
import org.apache.spark.sql.executionmetrics.evolutions.{ HiveStorageMetadata, StorageMetadata }
import org.apache.spark.sql.executionmetrics.interims.InterimsTable
import org.apache.spark.sql.executionmetrics.pipelineruns.PipelineRunsService
import org.apache.spark.sql.executionmetrics.{DatasetRunsResponseCamelCase, HistoricalViewCodeResponse, InMemoryStore, InterimResponseCamelCase, PipelineRunsResponseCamelCase, ResponseWrapperAsList, ResponsesAsList }
import org.apache.spark.sql.prophecy.util.{ CommonUtils, JsonUtils }
import org.apache.spark.util.ShutdownHookManager
import play.api.libs.json.Json

import scala.collection.JavaConverters._
import scala.collection.concurrent.TrieMap
import scala.collection.mutable
import scala.concurrent.duration._
import scala.concurrent.{ Await, ExecutionContextExecutor, Future }
import scala.util.matching.Regex
import scala.util.{ Failure, Success, Try }
import scala.util.control.NonFatal

class ProphecyEventActor(spark: SparkSession, url: String) extends Actor with ActorPathLogging with FutureExtensions {
  import ProphecyEventActor._
  // If no message arrives for ReapInterval (30 minutes), a ReceiveTimeout is delivered and
  // `cleanUp` stops this actor, and with it the child.
  context.setReceiveTimeout(ReapInterval)

  private val databricksReflectionHelper = new DatabricksReflectionUtils(spark)
  /**
   * The child has a fixed name under this actor. Every outgoing message goes through it via
   * `sendMessagesToWS`, and `Initialize` is forwarded to it.
   */
  private val childActor: ActorRef =
    context.actorOf(ReconnectableWSActor.props(url), ReconnectableActorName)
  // Watching the child makes its stop arrive here as `Terminated`, which `cleanUp` turns into
  // stopping this actor too.
  context.watch(childActor)
  /**
   * Every body run by `async` and `asyncWrite` goes through `runner.runWith`.
   */
  val runner: DatabricksReflectionUtils.Runner = databricksReflectionHelper.runner

  /**
   * This strategy governs the child. A non-fatal failure resumes it with its state intact, up to
   * 100 times within a minute. Past that limit the child is stopped, and the watch above then
   * stops this actor.
   */
  override val supervisorStrategy: SupervisorStrategy =
    OneForOneStrategy(maxNrOfRetries = 100, withinTimeRange = 1 minute) {
      case NonFatal(ex) =>
        logger.warn(s"Resuming actor", ex)
        Resume
    }

  /**
   * Runs `body` on the companion's dispatcher, tagged with the read job id and description. The
   * SQL execution id local property is cleared first, so a value left on the pooled thread does
   * not carry over into these queries.
   */
  private def async[T](body: => T): Future[T] = Future {
    spark.withProphecyJob(
      MetricsCollector.InstrumentationReadJobId,
      spark.withJobDescription(MetricsCollector.InstrumentationReadJobDescription) {
        spark.sparkContext.setLocalProperty(SQLExecution.EXECUTION_ID_KEY, null)
        runner.runWith(body)
      }
    )
  }

  /**
   * Same as `async`, but tagged with the write job id and description. Only the `Offload` handler
   * uses it.
   */
  private def asyncWrite[T](body: => T): Future[T] = Future {
    spark.withProphecyJob(
      MetricsCollector.InstrumentationJobId,
      spark.withJobDescription(MetricsCollector.InstrumentationJobDescription) {
        spark.sparkContext.setLocalProperty(SQLExecution.EXECUTION_ID_KEY, null)
        runner.runWith(body)
      }
    )
  }

  /**
   * The handlers are tried in this order and the first match wins. Anything none of them match
   * goes to `unhandled`.
   */
  override def receive: Receive =
    incomingWebsocketMessages orElse
      internalRequests orElse
      externalRequests orElse
      relayMessageToWS orElse
      cleanUp

  /**
   * Starts the run-config read and the interims read as two independent futures and zips them. The
   * result fails if either one fails.
   */
  private def findInterimResponseForPipeline(runId: String,
                                             updatedBy: String,
                                             filters: Filters): Future[InterimResponse] = {
    val storageMetadata = filters.getStorageMetadata(spark, updatedBy, filters.metricsStore)

    {
      async(
        PipelineRunsService(spark, storageMetadata)
          .getRunConfigs(runId, updatedBy, filters)
      ) zip async(
        //do not change the sequence of this zip operations.
        ComponentRunService(spark, storageMetadata)
          .getInterimsForPipelineRunId(runId, updatedBy, filters)
      )
    }
      .map {
        // The tuple order comes from the zip above: run configs first, interims second.
        case (runConfigsOpt, runs) =>
          // A missing config becomes an empty map, and malformed JSON fails the future. For
          // example `{"a":{"k":"v"}}` becomes Map("a" -> Map("k" -> "v")), which is passed to each
          // interim conversion.
          val runConfs = runConfigsOpt.map(Json.parse(_).as[Map[String, Map[String, String]]]).getOrElse(Map.empty)
          InterimResponse(
            ResponseWrapperAsList(runs.map(InterimResponseCamelCase.from(_, runConfs))).wrap()
          )
      }
  }

  /**
   * Reads the component runs of one pipeline run without derived metrics and maps each one to a
   * progress entry in a wrapped list.
   */
  private def getGemProgressForPipeline(runId: String,
                                        updatedBy: String,
                                        filters: Filters): Future[GemLevelProgressResponse] = {
    val storageMetadata = filters.getStorageMetadata(spark, updatedBy, filters.metricsStore)
    async(
      ComponentRunService(spark, storageMetadata)
        .getByPipelineRunID(runId, withDerivedMetrics = false, filters)
    ).map(
      runs =>
        GemLevelProgressResponse(
          ResponseWrapperAsList(
            runs.map(org.apache.spark.sql.executionmetrics.GemProgressResponseCamelCase.fromComponentRun).toList
          ).wrap()
        )
    )
  }

  /**
   * Refreshes the three metrics tables before a request reads them: pipeline runs, component runs
   * and interims.
   */
  private def refreshTables(spark: SparkSession, storageMetadata: StorageMetadata, userId: String): Unit = {
    PipelineRunsService(spark, storageMetadata).refresh()
    ComponentRunService(spark, storageMetadata).refresh()
    InterimsTable(spark, userId, storageMetadata).refresh()
  }

  private def refreshTables(filters: Filters): Unit = {
    // When `createdBy` is absent, the user id "0" is used both for the storage lookup and for the
    // refresh.
    val storageMetadata = filters.getStorageMetadata(spark, filters.createdBy.getOrElse("0"), filters.metricsStore)
    storageMetadata match {
      // Only Hive storage is refreshed; every other storage type skips the refresh.
      case _: HiveStorageMetadata =>
        refreshTables(spark, storageMetadata, filters.createdBy.getOrElse("0"))
      case _ =>
    }
  }

  private def incomingWebsocketMessages: Receive = {
    // Only strict frames with non-null text are parsed. A parse failure is logged and dropped
    // without a reply, since no request id is known.
    case msg: TextMessage.Strict if msg.text != null =>
      val s = msg.text
      Try(Json.parse(s).as[RequestMessage]) match {
        case Success(value) =>
          logger.info("Received request ---> {}", value)
          // The parsed request is re-sent to self, so it reaches `externalRequests` as a separate
          // message.
          self ! value
        case Failure(NonFatal(e)) =>
          logger.error(s"failed to parse $s as RequestMessage", e)
      }
    case msg: TextMessage.Streamed =>
      logger.info("Received a stream message")
      // The callback runs off the actor thread, so the collected frame is sent back to self and
      // handled by the strict case above. Frames not collected within 5 minutes are only logged.
      msg.toStrict(5 minutes).onComplete {
        case Failure(exception) => logger.error("Couldn't process stream in 5 minutes", exception)
        case Success(strictMessage) => self ! strictMessage
      }
  }

  private def internalRequests: Receive = {
    case Offload(store, interimDetails) =>
      logger.info(s"received Offload request for {} from {}", store.uuid, sender().path.toStringWithoutAddress)
      // The store is written off the actor thread. The outcome is only logged; nothing is sent to
      // the caller.
      asyncWrite {
        store.offload(interimDetails)
      }
        .onComplete {
          case Failure(exception) =>
            logger.error("Error offloading execution metrics", exception)
          case Success((runs, interims)) =>
            logger.info("Offloaded run {}: {} component runs and {} interims",
              Array[Object](store.uuid, Int.box(runs.size), Int.box(interims.size)): _*)
        }
  }

  private def externalRequests: Receive = {
    case RequestMessage(id, request: EMRequest, _) =>
      // The table refresh runs synchronously on the actor thread, before the query futures start.
      refreshTables(request.filters)
      processEmRequests(id, request)
    case RequestMessage(id, request: SecretCrudRequest, _) =>
      processSecretsRequests(id, request)
  }

  private def processSecretsRequests(uid: String, request: SecretCrudRequest): Unit = {
    import CrudOperation._
    // The branch is chosen by provider and connection details. HashiCorp requests are accepted
    // with HashiCorp details or with none.
    val future = (request.providerType, request.providerConnectionDetails) match {
      case (SecretsProvider.HashiCorp, Some(_: HashiCorpConnectionDetails) | None) =>
        // Missing details fall back to `HashiCorpConnectionDetails.empty` for List, Delete,
        // Upsert/Update/Create and Health.
        val providerConnectionDetails = request.providerConnectionDetails
          .map(_.asInstanceOf[HashiCorpConnectionDetails])
          .getOrElse(HashiCorpConnectionDetails.empty)

        async {
          // Each operation runs inside a `Try`, so a provider error becomes an `LSecretsResponse`
          // with `isSuccessful = false` and the exception. A thrown exception fails the future and
          // becomes a JSON-RPC error.
          request.operation match {
            case Read =>
              Try {
                // Read passes the connection details Option exactly as received, not the defaulted
                // value built above.
                SecretManager.get(request.secretScope.get, request.secretKey.get,
                  request.providerType, request.providerConnectionDetails)
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, ReadResponse(request.secretScope, request.secretKey.get, None, None), isSuccessful = false, Some(exception))
                case Success(secretValue) =>
                  LSecretsResponse(request, ReadResponse(request.secretScope, request.secretKey.get, Option(secretValue), None), isSuccessful = true)
              }
            case ListSecrets =>
              Try {
                SecretManager.listHashiCorpSecrets(providerConnectionDetails)
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, ListResponse(request.secretScope, None, None), isSuccessful = false, Some(exception))
                case Success(secrets) =>
                  LSecretsResponse(request, ListResponse(request.secretScope, Option(secrets), None), isSuccessful = true)
              }
            case Delete =>
              Try {
                SecretManager.deleteHashiCorpSecret(request.secretScope.get, request.secretKey.get, providerConnectionDetails)
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, DeleteResponse(request.secretScope.get, request.secretKey.get, None), isSuccessful = false, Some(exception))
                case Success(response) =>
                  // The Java data map is converted to a Scala map, and null data gives None.
                  LSecretsResponse(request, DeleteResponse(request.secretScope.get, request.secretKey.get, Option(response.getData).map(_.asScala.toMap)), isSuccessful = true)
              }
            // Upsert, Update and Create all take the same append path.
            case Upsert | Update | Create =>
              Try {
                SecretManager.appendHashiCorpSecret(request.secretScope.get, request.secretKey.get, request.secretValue.get, providerConnectionDetails)
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, CreateResponse(request.secretScope.get, request.secretKey.get, None), isSuccessful = false, Some(exception))
                case Success(response) =>
                  LSecretsResponse(request, CreateResponse(request.secretScope.get, request.secretKey.get, Option(response.getData).map(_.asScala.toMap)), isSuccessful = true)
              }
            case Health =>
              Try {
                SecretManager.health(providerConnectionDetails)
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, HashiCorpHealthResponse(None, None, None, initialized = false, Some("Couldn't connect to HashiCorp endpoint. Make sure your cluster has access to vault")), isSuccessful = false, Some(exception))
                case Success(healthResponse) =>
                  LSecretsResponse(request, HashiCorpHealthResponse.fromRestResponse(healthResponse), isSuccessful = true)
              }
            case otherOperation =>
              throw new RuntimeException(s"Secret operation `$otherOperation` for `${SecretsProvider.HashiCorp}` is not supported yet")
          }
        }
      // The environment provider ignores connection details and supports only Read and
      // ListSecrets.
      case (SecretsProvider.Environment, _) =>
        async {
          request.operation match {
            case Read =>
              Try {
                SecretManager.get(request.secretKey.get)
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, ReadResponse(request.secretScope, request.secretKey.get, None, None), isSuccessful = false, Some(exception))
                case Success(value) =>
                  LSecretsResponse(request, ReadResponse(request.secretScope, request.secretKey.get, Option(value), None), isSuccessful = true)
              }
            case ListSecrets =>
              Try {
                SecretManager.listEnvVariables()
              } match {
                case Failure(exception) =>
                  LSecretsResponse(request, ListResponse(request.secretScope, None, None), isSuccessful = false, Some(exception))
                case Success(envVariables) =>
                  // All environment variables are returned under the single scope key "global".
                  LSecretsResponse(request, ListResponse(request.secretScope, Some(Map("global" -> envVariables)), None), isSuccessful = true)
              }
            case otherOperation =>
              throw new RuntimeException(s"Secret operation `$otherOperation` for `${SecretsProvider.Environment}` is not supported yet")
          }
        }
      case (provider, connectionDetails) =>
        throw new RuntimeException(s"Secret operation `${request.operation}` for `$provider` and connection $connectionDetails is not supported yet")
    }

    // A failure is sent back as a JSON-RPC error carrying the request uid, and a success as a
    // response with that uid.
    future onComplete {
      case Failure(NonFatal(exception)) =>
        logger.error(s"Error performing operation `${request.operation}` for provider `${request.providerType}` with uid `$uid`", exception)
        publishRecord(ResponseMessage.Error(uid, JsonRpcError(exception)))
      case Success(value: LSecretsResponse) =>
        publishRecord(ResponseMessage.Success(uid, value))
    }
  }
  private def processEmRequests(uid: String, request: EMRequest): Unit = {
    // Each request type maps to one future. Its result is matched as a `JsonRpcResult` in the
    // `onComplete` below.
    val f: Future[Product with Serializable] = request match {
      case DatasetRunsDetailedRequest(_, _, datasetRunID: String, user: String, filters: Filters) =>
        async {
          // Storage metadata is resolved for the user named in the request.
          ComponentRunService(spark, filters.getStorageMetadata(spark, user, filters.metricsStore))
            .getDetailedDataset(datasetRunID, user, filters)
        }
          .map(
            runs =>
              DatasetDetailedResponse(
                ResponseWrapperAsList(
                  runs.componentRunsWithStatusAndInterims.toList.flatten.map(DatasetRunsResponseCamelCase.from(_, runs.runDates))
                ).wrap()
            )
          )
      case DatasetRunsRequest(_, _, datasetUid: String, limit: Int, filters: Filters) =>
        async {
          // The storage lookup uses the user id "-1".
          ComponentRunService(spark, filters.getStorageMetadata(spark, "-1", filters.metricsStore))
            .getDatasetRunsWithStatus(datasetUid, limit, filters)
        }.map(
          value =>
            DatasetRunsResponse(ResponseWrapperAsList(value.map(DatasetRunsResponseCamelCase.from)).wrap(Option(limit)))
        ).recoverWith {
          case NonFatal(exception) =>
            // Only a missing table or view is turned into an empty list that keeps the requested
            // limit. Any other failure propagates to the error reply.
            if (isTableOrViewNotFoundException(exception)) {
              logger.error(s"TableOrViewNot found exception, gulping it", exception)
              Future.successful(DatasetRunsResponse(ResponseWrapperAsList(List.empty).wrap(Option(limit))))
            } else {
              Future.failed(exception)
            }
        }
      case InterimsRequest(_, _, runId: String, updatedBy: String, filters: Filters) =>
        // Interims and gem progress reuse the shared helpers above.
        findInterimResponseForPipeline(runId, updatedBy, filters)
      case HistoricalGemProgressRequest(_, _, pipelineRunId: String, updatedBy: String, filters: Filters) =>
        getGemProgressForPipeline(pipelineRunId, updatedBy, filters)
      case HistoricalViewRequest(_,
        _,
        pipelineId: String,
        pipelineRunId: String,
        updatedBy: String,
        filters: Filters) =>
        // Returns the stored run data with code for one pipeline run, paired with the pipeline id.
        async {
          PipelineRunsService(spark, filters.getStorageMetadata(spark, updatedBy, filters.metricsStore))
            .historicalView(pipelineId, pipelineRunId, filters)
        }
          .map(
            runs =>
              HistoricalViewResponse(
                HistoricalViewCodeResponse(pipelineId, PipelineRunsResponseCamelCase.fromWithCode(runs))
            )
          )
      case PipelineRunsRequest(_, _, pipelineUid: String, limit: Int, filters: Filters) =>
        async {
          // Lists up to `limit` runs of a pipeline. A missing table gives an empty list, as with
          // dataset runs.
          PipelineRunsService(spark, filters.getStorageMetadata(spark, "-1", filters.metricsStore))
            .getByPipelineID(pipelineUid, limit, filters)
        }.map(
          value =>
            PipelineRunsResponse(
              ResponseWrapperAsList(value.toList.map(PipelineRunsResponseCamelCase.from)).wrap(Option(limit))
          )
        ).recoverWith {
          case NonFatal(exception) =>
            if (isTableOrViewNotFoundException(exception)) {
              logger.error(s"TableOrViewNot found exception, gulping it", exception)
              Future.successful(PipelineRunsResponse(ResponseWrapperAsList(List.empty).wrap(Option(limit))))
            } else {
              Future.failed(exception)
            }
        }
      case DeleteDatasetRunRequest(datasetRunID, filters) =>
        // Expires the dataset run and reports SUCCESS with a fixed status. A failure of `expire`
        // goes to the error reply instead.
        async {
          ComponentRunService(spark, filters.getStorageMetadata(spark, "-1", filters.metricsStore))
            .expire(datasetRunID, filters)
        }.map(_ => DeleteDatasetRunResponse(datasetRunID, DeleteStatus.SUCCESS))

      case DeletePipelineRunRequest(pipelineRunID, filters) =>
        // Pipeline runs are expired the same way, through the pipeline service.
        async {
          PipelineRunsService(spark, filters.getStorageMetadata(spark, "-1", filters.metricsStore))
            .expire(pipelineRunID, filters)
        }.map(_ => DeletePipelineRunResponse(pipelineRunID, DeleteStatus.SUCCESS))

      case LoadLastPipelineRunInterimsRequest(pipelineUID, updatedBy, filters) =>
        // Looks up the latest run with limit 1. The inner job id and the fixed description are
        // applied while that lookup runs.
        async {
          spark.withProphecyJob(
            MetricsCollector.InstrumentationJobId,
            spark.withJobDescription("Prophecy: Load Last Run") {
              PipelineRunsService(spark, filters.getStorageMetadata(spark, updatedBy, filters.metricsStore))
                .getByPipelineID(pipelineUID, 1, filters)
            }
          )
        }.flatMap(
          seq =>
            if (seq.nonEmpty) findInterimResponseForPipeline(seq.head.uid, updatedBy, filters)
            else Future.successful(InterimResponse(ResponsesAsList(Nil, 0, None)))
        ).recoverWith {
          // Any non-fatal failure in either step, including the interim lookup, is logged and
          // becomes an empty response, so this request never produces an error reply.
          case NonFatal(e) =>
            logger.error(s"Error with uid $uid for lastPipelineInterims.", e)
            Future.successful(InterimResponse(ResponsesAsList(Nil, 0, None)))
        }
    }

    // Replies are published from the future's callback thread, which only sends a message to the
    // child.
    f onComplete {
      case Failure(NonFatal(exception)) =>
        logger.error(s"error fetching execution metrics data for request $uid", exception)
        publishRecord(ResponseMessage.Error(uid, JsonRpcError(exception)))
      case Success(value: JsonRpcResult) =>
        publishRecord(ResponseMessage.Success(uid, value))
    }
  }

  /**
   * Both message kinds are serialized to JSON text and sent through the string overload below.
   */
  private def publishRecord(message: NotificationMessage): Unit = publishRecord(Json.toJson(message).toString)

  private def publishRecord(message: ResponseMessage): Unit = publishRecord(Json.toJson(message).toString)

  private def publishRecord(message: String): Unit = sendMessagesToWS(ReconnectableWSActor.WSResponse(message))

  /**
   * The child owns the socket; this actor only hands it `WSResponse` messages.
   */
  private def sendMessagesToWS(msg: ReconnectableWSActor.WSResponse): Unit = childActor ! msg

  private def relayMessageToWS: Receive = {

    case event: SparkListenerEvent =>
      try {
        // A conversion or send failure for one event is logged and skipped, so one bad event does
        // not stop the stream.
        publishRecord(NotificationMessage(SparkEventNotification(JsonUtils.sparkEventToJson(event))))
      } catch {
        //unhandled exception from external library used `sparkEventToJson`
        case e: com.fasterxml.jackson.databind.JsonMappingException =>
          log.error(s"Unable to convert event $event to json. Moving ahead.", e)
        case NonFatal(e) =>
          log.error(s"Unable to send event json for $event. Moving ahead.", e)
      }

    case e: NotificationMessage =>
      // Notifications sent by other code are relayed as they are.
      publishRecord(e)

    // `forward` keeps the original sender, so the child's `ConnectionStatus` reply goes straight
    // to the `ask` in `apply`.
    case Initialize => childActor.forward(Initialize)
  }

  private def cleanUp: Receive = {
    case ReceiveTimeout =>
      logger.info("Received timeout, killing self and child.")
      // A PoisonPill is queued rather than stopping at once, so messages already in the mailbox
      // are still processed.
      self ! PoisonPill

    case Terminated(_) =>
      // The only watched actor is the child, so any `Terminated` here means the websocket actor
      // has stopped.
      logger.error("Child actor bailed out, killing self")
      self ! PoisonPill
  }

  override def postStop(): Unit = {
    // `apply` names each session actor by its session id, so the actor's path name is the registry
    // key to remove.
    val sessionId = self.path.name
    ProphecyEventActor.remove(sessionId)
    logger.info("Calling in post stop.")
  }

  override def preRestart(reason: Throwable, message: Option[Any]): Unit = {
    logger.error("Restarting actor in postRestart due to", reason)
    super.preRestart(reason, message)
  }

  override def postRestart(reason: Throwable): Unit = {
    logger.error("Restarting actor in postRestart due to", reason)
    super.postRestart(reason)
  }

  override def unhandled(message: Any): Unit = {
    // The parent call keeps the actor system's standard unhandled-message handling, and the
    // message is also logged here.
    super.unhandled(message)
    logger.warn("Unhandled message: {}", message)
  }
}

/**
 * ProphecyEventActor is responsible for establishing websocket connection with prophecy services
 * and also relaying all the spark events to prophecy services.
 *
 * How to use:
 * {{{
 *   ProphecyEventActor(sparkSession, sessionUrl, sessionId)
 * }}}
 */
object ProphecyEventActor extends AutoCloseable with LazyLogging {

  /**
   * The daemonic setting keeps the system's threads from holding the JVM open. Settings not given
   * in the string come from the loaded configuration.
   */
  implicit val system: ActorSystem = ActorSystem.create("prophecy-event-actor", ConfigFactory.parseString(s"""${io.prophecy.libs.actor.ActorLib}.daemonic=true""").withFallback(ConfigFactory.load()))
  // Spark's shutdown hook terminates the actor system when the JVM exits.
  ShutdownHookManager.addShutdownHook { () => close() }
  logger.info("added shutdown hook")
  implicit val materializer: Materializer = Materializer(ProphecyEventActor.system)
  /**
   * A concurrent map is used because `apply` changes it under a lock while `remove` runs from
   * `postStop` on actor threads without that lock.
   */
  private val mapFromSessionIdToWs: mutable.Map[String, ActorRef] = new TrieMap[String, ActorRef]()
  private val ReapInterval = 30 minutes
  private val ReconnectableActorName = "reconnectable-actor"
  private val TableOrViewNotFoundExceptionRegexes: Set[Regex] =
    // Either pattern may match anywhere in a message. For example "The table or view db.t cannot
    // be found" matches the second pattern.
    Set("Table or view not found".r, "The table or view.*cannot be found".r)

  /**
   * This implicit timeout applies to the `ask` in `apply`.
   */
  implicit val timeout: io.prophecy.libs.actor.Timeout = io.prophecy.libs.actor.Timeout(3 minute)

  /**
   * This is the execution context for every future and callback in the class.
   */
  implicit def dispatcher: ExecutionContextExecutor = system.dispatcher

  override def close(): Unit = {
    logger.info("Terminating actor system from Spark Shutdown Hook")
    //wrapping the actual call in lazy val to avoid multiple invocations.
    _close
  }

  /**
   * A lazy val runs its body only once, so repeated `close` calls terminate the system once.
   * Termination is awaited for up to 30 seconds.
   */
  lazy val _close: Unit = {
    logger.info("Terminating Actor System")
    try {
      val terminated = Await.result(system.terminate(), 30 seconds)
      logger.info("terminated: {}", terminated)
    } catch {
      // Any failure or timeout is logged together with a thread dump instead of being rethrown.
      case exception: Throwable =>
        logger.error(s"Failed to terminate actor system and thread pool", exception)
        ProphecyDebugger.printThreadDump()
    }
  }

  private def isTableOrViewNotFoundException(exception: Throwable): Boolean =
    // A null exception message counts as no match.
    Option(exception.getMessage).exists(msg => TableOrViewNotFoundExceptionRegexes.exists(_.findFirstIn(msg).isDefined))

  /**
   * The actor is built from a by-name argument, so each actor instance gets its own constructor
   * call.
   */
  def props(spark: SparkSession, url: String): Props = Props(new ProphecyEventActor(spark, url))

  /**
   * The lock serializes calls, so two calls with the same sessionId cannot both reach `actorOf`
   * with that name.
   */
  def apply(spark: SparkSession, url: String, sessionId: String, scheduled: Boolean = false): ActorRef = this.synchronized {
    if (!scheduled) {
      val optionalActorRef: Option[ActorRef] = mapFromSessionIdToWs.get(sessionId)
      // For base URL "base" and session "s1", the child connects to "base/s1".
      val sessionUrl = s"$url/$sessionId"
      val prophecyEventActor =
        optionalActorRef match {
          // An existing actor is reused but still asked to `Initialize` again below.
          case Some(value) =>
            logger.info("Returning existing actor {}", sessionId)
            value
          case None =>
            logger.info("Creating event actor for session {}", sessionId)
            system.actorOf(props(spark, sessionUrl), sessionId)
        }
      // A new actor whose connection fails is stopped, and its name freed, before the error
      // reaches the caller, so a retry with the same sessionId can create it again.
      def stopIfNew(): Unit = if (optionalActorRef.isEmpty)
        // The stop future gets 30 seconds and the wait 35, so the wait ends once the stop
        // completes or times out.
        Await.ready(org.apache.pekko.pattern.gracefulStop(prophecyEventActor, 30 seconds), 35 seconds)
      // This wait gives up after 2.5 minutes, before the 3-minute ask timeout. A timeout or any
      // other non-fatal error stops a newly created actor and is rethrown.
      val status: ReconnectableWSActor.ConnectionStatus = try Await.result(
        (prophecyEventActor ask Initialize).mapTo[ReconnectableWSActor.ConnectionStatus],
        2.5 minutes
      ) catch {
        case NonFatal(e) =>
          stopIfNew()
          throw e
      }
      // The reply is matched only against these two statuses.
      status match {
        case ReconnectableWSActor.ConnectionEstablished() =>
          logger.info("Connection successfully established.")
        case ReconnectableWSActor.ConnectionFailed(e) =>
          logger.error(s"Failed to establish connection successfully for sessionUrl ${sessionUrl}", e)
          stopIfNew()
          throw e
      }

      // The map is only updated after a ConnectionEstablished reply. On a failure the exception
      // reaches the caller and the session is not recorded.
      mapFromSessionIdToWs += (sessionId -> prophecyEventActor)
      prophecyEventActor
    } else {
      logger.info("Creating noop - event actor for session {} ", sessionId)
      // Scheduled sessions get an unnamed no-op actor that is never recorded in the registry.
      system.actorOf(NoopEventActor.props)
    }
  }

  /**
   * Sent by `apply` and forwarded to the child, which replies with a connection status.
   */
  case object Initialize

  /**
   * Pairs a store with its interim frames to be written by `asyncWrite`.
   */
  case class Offload(store: InMemoryStore, interimDetails: List[(InterimKey, DataFrame)])

  /**
   * Removing an absent id leaves the map unchanged, and the updated map is returned.
   */
  def remove(sessionId: String): CommonUtils.MMap[String, ActorRef] = mapFromSessionIdToWs -= sessionId
}
