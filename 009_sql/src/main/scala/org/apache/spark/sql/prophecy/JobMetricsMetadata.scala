/*
 * Carries a pipeline run's identifiers and start time as a Spark listener event, so it can be
 * posted on Spark's listener bus like scheduler events.
 */
package org.apache.spark.sql.prophecy

import org.apache.spark.scheduler.SparkListenerEvent

/**
 * Only timeStarted and taskRunId are required; the other fields are optional, and branch, dbName
 * and path default to None when omitted.
 */
case class JobMetricsMetadata(uuid: Option[String],
                              jobURI: Option[String],
                              fabricId: Option[String],
                              timeStarted: Long,
                              isInteractive: Option[Boolean],
                              taskRunId: String,
                              pipelineUri: Option[String],
                              userId: Option[String],
                              branch: Option[String] = None,
                              dbName: Option[String] = None,
                              path: Option[String] = None
                             ) extends SparkListenerEvent
