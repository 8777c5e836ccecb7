package ai.digital.deploy.task.serdes.yaml.tasker

import com.fasterxml.jackson.databind.module.SimpleModule

/**
 * Jackson module for the tasker types; the object mapper factory creates it through its no-arg constructor.
 */
class TaskerModule extends SimpleModule("TaskerModule")
