/*
 * Exercises the package-level helpers compress, decompress, createSparkSession,
 * getOrCreateSparkSession and fsPrefix against a local Spark with one thread. The tests share one
 * session, which is created lazily on first use and stopped after all tests have run.
 */
package org.apache.spark.sql.prophecy

import org.scalatest.BeforeAndAfterAll
import org.scalatest.funsuite.AnyFunSuite

class ProphecyPackageTest extends AnyFunSuite with BeforeAndAfterAll {
  // This runs in the constructor, before the lazy session is first built, so createSparkSession
  // picks up local[1].
  sys.props("spark.master") = "local[1]"
  private lazy val spark = createSparkSession()

  override def afterAll(): Unit = spark.stop()

  test("compress then decompress gives the text back") {
    val text = "key|value\nsecond line with spaces"
    val packed = compress(text)
    assert(packed != text && decompress(packed) == text)
  }

  test("createSparkSession gives a new Hive-enabled session of the local Spark; getOrCreateSparkSession reuses one") {
    assert(spark.sparkContext.master == "local[1]")
    assert(spark.conf.get("spark.sql.catalogImplementation") == "hive")
    assert(spark.conf.get("spark.sql.legacy.allowUntypedScalaUDF") == "true")
    val other = createSparkSession()
    // A second session is a new object, but it shares the same SparkContext.
    assert((other ne spark) && (other.sparkContext eq spark.sparkContext))
    assert(getOrCreateSparkSession() eq getOrCreateSparkSession())
  }

  test("fsPrefix gives the scheme of a resolved path; a missing path fails") {
    assert(fsPrefix("/tmp", spark) == "file:")
    // A path that does not exist raises FileNotFoundException instead of returning a scheme.
    intercept[java.io.FileNotFoundException](fsPrefix("/no/such/dir", spark))
  }
}
