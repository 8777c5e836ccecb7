package ai.digital.deploy.task.serdes.yaml.planner

import com.fasterxml.jackson.databind.module.SimpleModule

/**
 * Jackson module for the planner types; the object mapper factory creates it through its no-arg constructor.
 */
class PlannerModule extends SimpleModule("PlannerModule")
