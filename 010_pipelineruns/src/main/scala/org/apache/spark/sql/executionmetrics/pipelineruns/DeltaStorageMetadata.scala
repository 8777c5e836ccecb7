/*
 * Implements StorageMetadata with an object location defaulting to empty, an optional catalog
 * name, and required storage details.
 */
package org.apache.spark.sql.executionmetrics.pipelineruns

import org.apache.spark.sql.executionmetrics.evolutions.{MetricsStorageDetails, StorageMetadata}

/**
 * metricsStorageDetails has no default, so it must always be passed, by name when the defaulted
 * fields are skipped.
 */
case class DeltaStorageMetadata(baseObjectLocation: String = "", catalogName: Option[String] = None,
                                override val metricsStorageDetails: MetricsStorageDetails)
  extends StorageMetadata
