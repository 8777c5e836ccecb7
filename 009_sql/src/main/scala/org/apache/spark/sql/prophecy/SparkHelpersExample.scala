package org.apache.spark.sql.prophecy

import org.apache.spark.deploy.SimpleDependencyUtils

import java.nio.file.Files

/**
 * Runs the helpers on a local Spark (`spark.master`, default `local[*]`) and resolves the Maven
 * coordinates given as arguments.
 */
object SparkHelpersExample {
  def main(args: Array[String]): Unit = {
    if (!sys.props.contains("spark.master")) sys.props("spark.master") = "local[*]"
    val packed = compress("key|value\nother|line")
    println(s"compressed: $packed")
    println(s"decompressed: ${decompress(packed)}")
    val spark = createSparkSession()
    try {
      println(s"session on ${spark.sparkContext.master}, fsPrefix(/tmp) = ${fsPrefix("/tmp", spark)}")
      if (args.nonEmpty) {
        val ivy = Files.createTempDirectory("ivy").toString
        SimpleDependencyUtils.resolve(args.toList, Nil, "", ivy, None).foreach(println)
      }
    } finally spark.stop()
  }
}
