/*
 * Provides Python-callable helpers for gzip plus Base64 string packing and unpacking, building
 * Spark sessions with a shared configuration, and finding the filesystem prefix of a path.
 * createSparkSession differs from getOrCreateSparkSession only in returning a new session.
 */
package org.apache.spark.sql

import org.apache.hadoop.fs.{FileSystem, Path}

import java.io.{BufferedReader, ByteArrayInputStream, ByteArrayOutputStream, InputStreamReader}
import java.net.URI
import java.util.Base64
import java.util.zip.{GZIPInputStream, GZIPOutputStream}
import org.apache.spark.annotation.Py4JWhitelist

package object prophecy {

  import collection.JavaConverters._

  @Py4JWhitelist
  def compress(s: String): String = {
    val baos = new ByteArrayOutputStream
    val gz = new GZIPOutputStream(baos)
    // getBytes uses the platform default charset, which decompress also reads with; close must run
    // before toByteArray so the gzip trailer reaches baos.
    gz.write(s.getBytes)
    gz.close()
    Base64.getEncoder.encodeToString(baos.toByteArray)
  }

  @Py4JWhitelist
  def decompress(s: String): String =
    // Text is rejoined line by line with "\n", so compress("a\r\nb\n") decompresses to "a\nb".
    new BufferedReader(new InputStreamReader(new GZIPInputStream(
      new ByteArrayInputStream(Base64.getDecoder.decode(s))))).lines.iterator().asScala.mkString("\n")

  @Py4JWhitelist
  def createSparkSession(): SparkSession = {
    SparkSession.builder.appName("Prophecy Pipeline")
      .config("spark.sql.legacy.allowUntypedScalaUDF", "true")
      .config("spark.databricks.acl.skipCheckingPlans", "org.apache.spark.sql.Interim")
      .config("spark.databricks.delta.multiClusterWrites.enabled", "true")
      .enableHiveSupport()
      .getOrCreate()
      .newSession()
  }

  private def fs(path: String = "/", spark: SparkSession): FileSystem = {
    FileSystem.get(new URI(path), spark.sparkContext.hadoopConfiguration)
  }

  private def resolvePath(path: String, spark: SparkSession): Path = {
    fs(path, spark).resolvePath(new Path(path))
  }

  @Py4JWhitelist
  def fsPrefix(path: String, spark: SparkSession): String = {
    val u = resolvePath(path, spark).toUri
    val sb = new StringBuilder(u.getScheme).append(":")
    if (u.getAuthority != null) sb.append("//").append(u.getAuthority)
    sb.toString
  }

  @Py4JWhitelist
  def getOrCreateSparkSession(): SparkSession = {
    SparkSession.builder.appName("Prophecy Pipeline")
      .config("spark.sql.legacy.allowUntypedScalaUDF", "true")
      .config("spark.databricks.acl.skipCheckingPlans", "org.apache.spark.sql.Interim")
      .config("spark.databricks.delta.multiClusterWrites.enabled", "true")
      .enableHiveSupport()
      .getOrCreate()
  }
}
