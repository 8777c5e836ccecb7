package com.xebialabs.deployit.tasksystem

import com.typesafe.config.Config
import org.apache.pekko.actor.setup.Setup

/**
 * Gives a setup that the task system adds to its actor system.
 */
trait PekkoSetupProvider {
  def apply(systemConfig: Config): Setup
}
