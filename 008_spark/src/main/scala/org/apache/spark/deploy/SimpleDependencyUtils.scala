package org.apache.spark.deploy

object SimpleDependencyUtils {
  def resolve(packages: List[String],
              exclusions: List[String],
              repositories: String,
              ivyRepoPath: String,
              ivySettingsPath: Option[String]): Seq[String] = {
    // Lists are joined with commas; the comma-separated result is split back into entries.
    DependencyUtils.resolveMavenDependencies(exclusions.mkString(","), packages.mkString(","),
      repositories, ivyRepoPath, ivySettingsPath).split(",")
  }
}
