/*
 * Checks SimpleDependencyUtils.resolve against a real repository lookup. A known coordinate yields
 * exactly one existing jar, named group_artifact-version.jar. An unknown coordinate throws a
 * RuntimeException whose message mentions the unresolved dependency.
 */
package org.apache.spark.deploy

import org.scalatest.funsuite.AnyFunSuite

import java.io.File
import java.nio.file.Files

class SimpleDependencyUtilsTest extends AnyFunSuite {
  /**
   * A def, so each use creates a new empty temp directory and the two resolve calls do not share a
   * cache.
   */
  private def ivy = Files.createTempDirectory("ivy").toString

  test("resolve turns a Maven coordinate into local jar paths; an unknown one fails") {
    val jars = SimpleDependencyUtils.resolve(List("org.slf4j:slf4j-api:1.7.36"), Nil, "", ivy, None)
    assert(jars.map(new File(_).getName) == Seq("org.slf4j_slf4j-api-1.7.36.jar"))
    assert(jars.forall(new File(_).isFile))
    val e = intercept[RuntimeException](
      SimpleDependencyUtils.resolve(List("org.example.missing:nothing:0.0.1"), Nil, "", ivy, None))
    assert(e.getMessage.contains("unresolved dependency"))
  }
}
