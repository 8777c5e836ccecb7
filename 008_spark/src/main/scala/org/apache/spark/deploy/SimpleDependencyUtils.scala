package org.apache.spark.deploy

import org.apache.spark.util.DependencyUtils

object SimpleDependencyUtils {
  def resolve(packages: List[String],
              exclusions: List[String],
              repositories: String,
              ivyRepoPath: String,
              ivySettingsPath: Option[String]): Seq[String] = {
    // Lists are joined with commas; packages are resolved with their transitive dependencies.
    DependencyUtils.resolveMavenDependencies(true, exclusions.mkString(","), packages.mkString(","),
      repositories, ivyRepoPath, ivySettingsPath)
  }
}
